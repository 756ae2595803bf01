/*
 * Carries two optional integer settings, limit and fullSnapshotDebounce, which Jackson writes
 * under the same JSON names.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationEntityRawMetaRawScreenRecordingConfigRawLargeMutationsConfig (
  @get:JsonProperty("limit")
  val limit: Int? = null,

  @get:JsonProperty("fullSnapshotDebounce")
  val fullSnapshotDebounce: Int? = null
)
