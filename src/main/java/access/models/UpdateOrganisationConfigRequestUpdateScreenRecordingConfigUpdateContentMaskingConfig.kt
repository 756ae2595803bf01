package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds the content-masking part of a screen-recording update: an on/off flag, a mask-all-inputs
 * flag and two lists of selectors. Each field may be left null.
 */
data class UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateContentMaskingConfig(
    @get:JsonProperty("enabled")
    val enabled: Boolean? = null,
    @get:JsonProperty("maskAllInputs")
    val maskAllInputs: Boolean? = null,
    @get:JsonProperty("blockSelectors")
    val blockSelectors: List<String>? = null,
    @get:JsonProperty("maskSelectors")
    val maskSelectors: List<String>? = null,
)
