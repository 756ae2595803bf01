/*
 * Holds an organisation's SDK settings as an immutable value that Jackson writes out under the
 * fixed JSON names given. It nests per-feature config objects and a map of named flags. The first
 * three booleans must always be passed, and every other field defaults to null, so callers can
 * leave them out.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationSDKConfig(
    @get:JsonProperty("requestSupportComponentsVisible") val requestSupportComponentsVisible: Boolean,
    @get:JsonProperty("isSinglePageApp") val isSinglePageApp: Boolean,
    @get:JsonProperty("meetingsEnabled") val meetingsEnabled: Boolean,
    @get:JsonProperty("isBlocked") val isBlocked: Boolean? = null,
    @get:JsonProperty("theme") val theme: String? = null,
    @get:JsonProperty("requestSupportEnabled") val requestSupportEnabled: Boolean? = null,
    @get:JsonProperty("triggerButtonEnabled") val triggerButtonEnabled: Boolean? = null,
    @get:JsonProperty("triggerButtonVerticalPlacement") val triggerButtonVerticalPlacement: String? = null,
    @get:JsonProperty("triggerButtonHorizontalPlacement") val triggerButtonHorizontalPlacement: String? = null,
    @get:JsonProperty("coBrowse") val coBrowse: OrganisationCoBrowseConfig? = null,
    @get:JsonProperty("sessionReplay") val sessionReplay: OrganisationSDKConfigOrganisationSDKSessionReplayConfig? = null,
    @get:JsonProperty("screenRecording") val screenRecording: OrganisationScreenRecordingConfig? = null,
    @get:JsonProperty("log") val log: OrganisationLogConfig? = null,
    @get:JsonProperty("customerExternalData") val customerExternalData: OrganisationCustomerExternalDataConfig? = null,
    @get:JsonProperty("widget") val widget: OrganisationWidgetConfig? = null,
    @get:JsonProperty("featureFlags") val featureFlags: Map<String, Flag>? = null,
    @get:JsonProperty("logoUrl") val logoUrl: String? = null,
    @get:JsonProperty("onTrial") val onTrial: Boolean? = null,
)
