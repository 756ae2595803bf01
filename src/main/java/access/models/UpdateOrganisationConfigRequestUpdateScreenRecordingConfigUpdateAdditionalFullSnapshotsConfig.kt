/*
 * Holds an optional enabled flag and integer interval for additional full snapshots, both null
 * unless the caller sets them.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateAdditionalFullSnapshotsConfig(
  @get:JsonProperty(value = "enabled")
  public val enabled: Boolean? = null,
  @get:JsonProperty(value = "interval")
  public val interval: Int? = null,
)
