/*
 * Holds a free-text type and a Double quality for canvas URL options; neither value is
 * range-checked.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationEntityRawMetaRawScreenRecordingConfigRawCanvasConfigRawUrlOptionsConfig(
    @get:JsonProperty("type")
    val type: String? = null,
    @get:JsonProperty("quality")
    val quality: Double? = null
)
