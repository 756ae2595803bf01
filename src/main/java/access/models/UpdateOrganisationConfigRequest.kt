package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request body for updating an organisation's configuration; every field is optional.
 */
data class UpdateOrganisationConfigRequest (
    @get:JsonProperty("sdkTheme")
    val sdkTheme: String? = null,
    @get:JsonProperty("requestSupportComponentsVisible")
    val requestSupportComponentsVisible: Boolean? = null,
    @get:JsonProperty("requestSupportEnabled")
    val requestSupportEnabled: Boolean? = null,
    @get:JsonProperty("triggerButtonEnabled")
    val triggerButtonEnabled: Boolean? = null,
    @get:JsonProperty("mobileEnabled")
    val mobileEnabled: Boolean? = null,
    @get:JsonProperty("isSinglePageApp")
    val isSinglePageApp: Boolean? = null,
    @get:JsonProperty("coBrowse")
    val coBrowse: UpdateOrganisationConfigRequestUpdateCoBrowseConfig? = null,
    @get:JsonProperty("widget")
    val widget: UpdateOrganisationConfigRequestUpdateWidgetConfig? = null,
    @get:JsonProperty("screenRecording")
    val screenRecording: UpdateOrganisationConfigRequestUpdateScreenRecordingConfig? = null,
    @get:JsonProperty("quotas")
    val quotas: UpdateOrganisationConfigRequestUpdateOrganisationQuotasConfig? = null,
    @get:JsonProperty("enableCobrowseRecordings")
    val enableCobrowseRecordings: Boolean? = null
)
