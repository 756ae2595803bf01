/*
 * Models an organisation's subscription dates and session replay settings for JSON mapping.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments;
 * each date keeps its UTC offset as an OffsetDateTime.
 */
data class OrganisationSubscriptionConfig (
    @get:JsonProperty("startDate")
    val startDate: OffsetDateTime? = null,

    @get:JsonProperty("resetDate")
    val resetDate: OffsetDateTime? = null,

    @get:JsonProperty("trialStartDate")
    val trialStartDate: OffsetDateTime? = null,

    @get:JsonProperty("trialEndDate")
    val trialEndDate: OffsetDateTime? = null,

    @get:JsonProperty("sessionReplay")
    val sessionReplay: OrganisationSubscriptionConfigSessionReplayConfig? = null
)
