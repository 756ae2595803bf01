/*
 * Holds an on/off flag and an integer interval for extra full snapshots, both null when unset.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationEntityRawMetaRawScreenRecordingConfigRawAdditionalFullSnapshotsConfig(
    @get:JsonProperty("enabled")
    val enabled: Boolean? = null,
    @get:JsonProperty("interval")
    val interval: Int? = null
)
