package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Configuration for canvas recording.
 */
public data class OrganisationScreenRecordingConfigCanvasConfig(
  @get:JsonProperty("enabled") public val enabled: Boolean? = null,
  @get:JsonProperty("samplingInterval") public val samplingInterval: Int? = null,
  @get:JsonProperty("urlOptions")
  public val urlOptions: OrganisationScreenRecordingConfigCanvasConfigURLOptionsConfig? = null,
)
