/*
 * Groups the screen-recording settings for JSON: one stylesheet flag plus four nested settings
 * objects, each written by Jackson through its getter under the annotated key.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor, and any part
 * left unset stays null.
 */
data class OrganisationEntityRawMetaRawScreenRecordingConfig(
    @get:JsonProperty("inlineStylesheet")
    val inlineStylesheet: Boolean? = null,
    @get:JsonProperty("contentMasking")
    val contentMasking: OrganisationEntityRawMetaRawScreenRecordingConfigRawContentMaskingConfig? = null,
    @get:JsonProperty("additionalFullSnapshots")
    val additionalFullSnapshots: OrganisationEntityRawMetaRawScreenRecordingConfigRawAdditionalFullSnapshotsConfig? = null,
    @get:JsonProperty("canvas")
    val canvas: OrganisationEntityRawMetaRawScreenRecordingConfigRawCanvasConfig? = null,
    @get:JsonProperty("largeMutations")
    val largeMutations: OrganisationEntityRawMetaRawScreenRecordingConfigRawLargeMutationsConfig? = null
)
