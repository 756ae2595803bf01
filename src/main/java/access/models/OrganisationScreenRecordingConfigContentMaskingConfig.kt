/*
 * Carries screen recording content masking settings as a Jackson-mapped data class.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only whiteListDeleteSelectors is required; the flag and the two other selector lists are
 * nullable and default to null.
 */
data class OrganisationScreenRecordingConfigContentMaskingConfig (
    @get:JsonProperty("whiteListDeleteSelectors")
    val whiteListDeleteSelectors: List<String>,

    @get:JsonProperty("enabled")
    val enabled: Boolean? = null,

    @get:JsonProperty("maskAllInputs")
    val maskAllInputs: Boolean? = null,

    @get:JsonProperty("blockSelectors")
    val blockSelectors: List<String>? = null,

    @get:JsonProperty("maskSelectors")
    val maskSelectors: List<String>? = null
)
