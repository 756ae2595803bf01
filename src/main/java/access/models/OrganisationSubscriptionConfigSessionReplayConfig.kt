/*
 * Carries an organisation subscription's session replay settings and usage counters as a JSON
 * model, with each getter's JsonProperty annotation fixing the key Jackson writes. Every property
 * is nullable and defaults to null, so any subset can be constructed.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationSubscriptionConfigSessionReplayConfig(

    @get:JsonProperty("isEnabled")
    val isEnabled: kotlin.Boolean? = null,

    @get:JsonProperty("sessionTTL")
    val sessionTTL: kotlin.Int? = null,

    @get:JsonProperty("coBrowseReplaysEnabled")
    val coBrowseReplaysEnabled: kotlin.Boolean? = null,

    @get:JsonProperty("maxLimitReachedAt")
    val maxLimitReachedAt: java.time.OffsetDateTime? = null,

    @get:JsonProperty("maxSessions")
    val maxSessions: kotlin.Int? = null,

    @get:JsonProperty("totalRecordedSessions")
    val totalRecordedSessions: kotlin.Int? = null,

    @get:JsonProperty("isEnabledAndInLimits")
    val isEnabledAndInLimits: kotlin.Boolean? = null

) {

    /**
     * Lists all seven properties in declaration order, so a newly added property must be added
     * here too.
     */
    override fun toString(): String  {
        return "OrganisationSubscriptionConfigSessionReplayConfig(isEnabled=$isEnabled, sessionTTL=$sessionTTL, coBrowseReplaysEnabled=$coBrowseReplaysEnabled, maxLimitReachedAt=$maxLimitReachedAt, maxSessions=$maxSessions, totalRecordedSessions=$totalRecordedSessions, isEnabledAndInLimits=$isEnabledAndInLimits)"
    }
}
