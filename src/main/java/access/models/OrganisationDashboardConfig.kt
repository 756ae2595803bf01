/*
 * Holds an organisation's dashboard settings as an immutable data class whose getters Jackson
 * writes under the exact JSON keys given. Nested objects carry the co-browse, screen-recording,
 * session-replay and subscription settings.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only the first three flags are required non-null constructor arguments; every other property is
 * nullable and defaults to null when omitted.
 */
data class OrganisationDashboardConfig (

    @get:JsonProperty("isSinglePageApp") val isSinglePageApp: Boolean,

    @get:JsonProperty("meetingsEnabled") val meetingsEnabled: Boolean,

    @get:JsonProperty("mobileEnabled") val mobileEnabled: Boolean,

    @get:JsonProperty("canvasEnabled") val canvasEnabled: Boolean? = null,

    @get:JsonProperty("useExperimentalFilters") val useExperimentalFilters: Boolean? = null,

    @get:JsonProperty("ssoDomain") val ssoDomain: String? = null,

    @get:JsonProperty("coBrowse") val coBrowse: OrganisationCoBrowseConfig? = null,

    @get:JsonProperty("screenRecording") val screenRecording: OrganisationScreenRecordingConfig? = null,

    @get:JsonProperty("sessionReplay") val sessionReplay: OrganisationDashboardConfigOrganisationDashboardSessionReplayConfig? = null,

    @get:JsonProperty("subscription") val subscription: OrganisationDashboardConfigOrganisationDashboardSubscriptionConfig? = null,

    @get:JsonProperty("featureFlags") val featureFlags: Map<String, Flag>? = null

)
