package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Configuration for additional full snapshots.
 */
public data class OrganisationScreenRecordingConfigAdditionalFullSnapshotsConfig(
  @get:JsonProperty("enabled") public val enabled: Boolean? = null,
  @get:JsonProperty("interval") public val interval: Int? = null,
)
