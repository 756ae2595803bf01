/*
 * Holds an organisation's metadata settings as one Jackson-mapped value: boolean feature switches,
 * placement and theme strings, nested per-feature config objects, a domain list and a logo URL.
 * Every property is nullable and defaults to null, so a caller can build an instance that sets
 * only a few fields and leave the rest unset.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each property's JSON name is pinned by an annotation on its getter. Without the annotation,
 * Jackson would derive the name of isSinglePageApp from its Kotlin getter isSinglePageApp() and
 * drop the "is" prefix, giving "singlePageApp".
 */
data class OrganisationEntityRawMeta(
    @get:JsonProperty("useExperimentalFilters") val useExperimentalFilters : Boolean? = null,
    @get:JsonProperty("sdkTheme") val sdkTheme: String? = null,
    @get:JsonProperty("requestSupportEnabled") val requestSupportEnabled: Boolean? = null,
    @get:JsonProperty("requestSupportComponentsVisible") val requestSupportComponentsVisible: Boolean? = null,
    @get:JsonProperty("triggerButtonEnabled") val triggerButtonEnabled: Boolean? = null,
    @get:JsonProperty("triggerButtonVerticalPlacement") val triggerButtonVerticalPlacement: String? = null,
    @get:JsonProperty("triggerButtonHorizontalPlacement") val triggerButtonHorizontalPlacement: String? = null,
    @get:JsonProperty("isSinglePageApp") val isSinglePageApp: Boolean? = null,
    @get:JsonProperty("callConfig") val callConfig: OrganisationEntityRawMetaRawCoBrowseConfig? = null,
    @get:JsonProperty("replaysConfig") val replaysConfig: OrganisationEntityRawMetaRawSessionReplayConfig? = null,
    @get:JsonProperty("screenRecordingConfig") val screenRecordingConfig: OrganisationEntityRawMetaRawScreenRecordingConfig? = null,
    @get:JsonProperty("logsConfig") val logsConfig: OrganisationEntityRawMetaRawLogConfig? = null,
    @get:JsonProperty("customerExternalDataConfig") val customerExternalDataConfig: OrganisationEntityRawMetaRawCustomerExternalDataConfig? = null,
    @get:JsonProperty("widgetConfig") val widgetConfig: OrganisationEntityRawMetaRawWidgetConfig? = null,
    @get:JsonProperty("gettingStartedPageConfig") val gettingStartedPageConfig: OrganisationEntityRawMetaRawGettingStartedPageConfig? = null,
    @get:JsonProperty("domainWhitelist") val domainWhitelist: List<String>? = null,
    @get:JsonProperty("meetingsEnabled") val meetingsEnabled: Boolean? = null,
    @get:JsonProperty("logoUrl") val logoUrl: String? = null
)
