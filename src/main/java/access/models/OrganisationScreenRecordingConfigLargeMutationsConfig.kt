/*
 * Holds two required, non-null integers, written to JSON under their property names.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationScreenRecordingConfigLargeMutationsConfig (
    @get:JsonProperty("limit")
    val limit: Int,

    @get:JsonProperty("fullSnapshotDebounce")
    val fullSnapshotDebounce: Int
)
