package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * Organisation configuration data
 */
data class Organisation(
    @get:JsonProperty("id")
    val id: String? = null,
    @get:JsonProperty("name")
    val name: String? = null,
    @get:JsonProperty("createdAt")
    val createdAt: OffsetDateTime? = null,
    @get:JsonProperty("updatedAt")
    val updatedAt: OffsetDateTime? = null,
    @get:JsonProperty("isBlocked")
    val isBlocked: Boolean? = null,
    @get:JsonProperty("hasScriptInstalled")
    val hasScriptInstalled: Boolean? = null,
    @get:JsonProperty("hasAPIIntegration")
    val hasAPIIntegration: Boolean? = null,
    @get:JsonProperty("useExperimentalFilters")
    val useExperimentalFilters: Boolean? = null,
    @get:JsonProperty("sdkTheme")
    val sdkTheme: String? = null,
    @get:JsonProperty("requestSupportEnabled")
    val requestSupportEnabled: Boolean? = null,
    @get:JsonProperty("requestSupportComponentsVisible")
    val requestSupportComponentsVisible: Boolean? = null,
    @get:JsonProperty("triggerButtonEnabled")
    val triggerButtonEnabled: Boolean? = null,
    @get:JsonProperty("triggerButtonVerticalPlacement")
    val triggerButtonVerticalPlacement: String? = null,
    @get:JsonProperty("triggerButtonHorizontalPlacement")
    val triggerButtonHorizontalPlacement: String? = null,
    @get:JsonProperty("isSinglePageApp")
    val isSinglePageApp: Boolean? = null,
    @get:JsonProperty("subscription")
    val subscription: OrganisationSubscriptionConfig? = null,
    @get:JsonProperty("coBrowse")
    val coBrowse: OrganisationCoBrowseConfig? = null,
    @get:JsonProperty("screenRecording")
    val screenRecording: OrganisationScreenRecordingConfig? = null,
    @get:JsonProperty("log")
    val log: OrganisationLogConfig? = null,
    @get:JsonProperty("customerExternalData")
    val customerExternalData: OrganisationCustomerExternalDataConfig? = null,
    @get:JsonProperty("widget")
    val widget: OrganisationWidgetConfig? = null,
    @get:JsonProperty("gettingStarted")
    val gettingStarted: OrganisationGettingStartedConfig? = null,
    @get:JsonProperty("domainWhitelist")
    val domainWhitelist: List<String>? = null,
    @get:JsonProperty("requestSupportEmail")
    val requestSupportEmail: String? = null,
    @get:JsonProperty("coBrowseRedirectUrl")
    val coBrowseRedirectUrl: String? = null,
    @get:JsonProperty("meetingsEnabled")
    val meetingsEnabled: Boolean? = null,
    @get:JsonProperty("mobileEnabled")
    val mobileEnabled: Boolean? = null,
    @get:JsonProperty("ssoDomain")
    val ssoDomain: String? = null,
    @get:JsonProperty("logoUrl")
    val logoUrl: String? = null,
    @get:JsonProperty("onTrial")
    val onTrial: Boolean? = null,
    @get:JsonProperty("needsCoBrowseWindow")
    val needsCoBrowseWindow: Boolean? = null,
    @get:JsonProperty("needsCoBrowseWindowLobby")
    val needsCoBrowseWindowLobby: Boolean? = null,
    @get:JsonProperty("sessionReplaysEnabled")
    val sessionReplaysEnabled: Boolean? = null,
    @get:JsonProperty("sessionReplaysEnabledAndInLimits")
    val sessionReplaysEnabledAndInLimits: Boolean? = null,
    @get:JsonProperty("coBrowseRecordingsEnabled")
    val coBrowseRecordingsEnabled: Boolean? = null,
    @get:JsonProperty("anonymousCoBrowseEnabled")
    val anonymousCoBrowseEnabled: Boolean? = null
)
