package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * URL options for canvas recording.
 */
public data class OrganisationScreenRecordingConfigCanvasConfigURLOptionsConfig(
  @get:JsonProperty("type") public val type: String? = null,
  @get:JsonProperty("quality") public val quality: Double? = null,
)
