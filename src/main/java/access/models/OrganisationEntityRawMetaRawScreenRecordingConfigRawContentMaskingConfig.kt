/*
 * Holds the content masking settings for screen recording, mapped to JSON by Jackson: two optional
 * boolean switches and three optional lists of selector strings.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to null, so an absent setting stays distinct from false or from an empty
 * list.
 */
data class OrganisationEntityRawMetaRawScreenRecordingConfigRawContentMaskingConfig (
  @get:JsonProperty("enabled")
  val enabled: Boolean? = null,

  @get:JsonProperty("maskAllInputs")
  val maskAllInputs: Boolean? = null,

  @get:JsonProperty("blockSelectors")
  val blockSelectors: List<String>? = null,

  @get:JsonProperty("maskSelectors")
  val maskSelectors: List<String>? = null,

  @get:JsonProperty("whiteListDeleteSelectors")
  val whiteListDeleteSelectors: List<String>? = null
)
