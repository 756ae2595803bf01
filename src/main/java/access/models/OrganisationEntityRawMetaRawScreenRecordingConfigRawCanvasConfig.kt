/*
 * Canvas settings: a flag, an integer sampling interval and nested URL options, each null until
 * set and serialized under its annotated key.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationEntityRawMetaRawScreenRecordingConfigRawCanvasConfig(
    @get:JsonProperty("enabled")
    val enabled: Boolean? = null,
    @get:JsonProperty("samplingInterval")
    val samplingInterval: Int? = null,
    @get:JsonProperty("urlOptions")
    val urlOptions: OrganisationEntityRawMetaRawScreenRecordingConfigRawCanvasConfigRawUrlOptionsConfig? = null
)
