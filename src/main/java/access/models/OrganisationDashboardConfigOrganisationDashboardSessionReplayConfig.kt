/*
 * Holds the session-replay settings nested in the dashboard config under sessionReplay, with JSON
 * keys set on the getters.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All four fields are optional and default to null.
 */
data class OrganisationDashboardConfigOrganisationDashboardSessionReplayConfig (

    @get:JsonProperty("isEnabled") val isEnabled: Boolean? = null,

    @get:JsonProperty("coBrowseReplaysEnabled") val coBrowseReplaysEnabled: Boolean? = null,

    @get:JsonProperty("maxSessions") val maxSessions: Int? = null,

    @get:JsonProperty("recordedSessions") val recordedSessions: Int? = null

)
