/*
 * Holds the canvas part of a screen-recording update request, with URL options nested inside.
 * Every field is nullable and defaults to null, so callers can set only some of them.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateCanvasConfig(
    @get:JsonProperty("enabled")
    val enabled: Boolean? = null,
    @get:JsonProperty("samplingInterval")
    val samplingInterval: Int? = null,
    @get:JsonProperty("urlOptions")
    val urlOptions: UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateCanvasConfigUpdateURLOptionsConfig? = null,
)
