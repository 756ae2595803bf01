/*
 * Holds the type and quality values nested in the canvas update's urlOptions field.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateCanvasConfigUpdateURLOptionsConfig(
    @get:JsonProperty("type")
    val type: String? = null,
    @get:JsonProperty("quality")
    val quality: Double? = null,
)
