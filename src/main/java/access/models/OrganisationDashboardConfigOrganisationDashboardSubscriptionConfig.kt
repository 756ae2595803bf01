/*
 * Holds the subscription start, reset and trial-end dates as OffsetDateTime values, which keep
 * their UTC offset.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * Each date is optional and defaults to null.
 */
data class OrganisationDashboardConfigOrganisationDashboardSubscriptionConfig (

    @get:JsonProperty("startDate") val startDate: OffsetDateTime? = null,

    @get:JsonProperty("resetDate") val resetDate: OffsetDateTime? = null,

    @get:JsonProperty("trialEndDate") val trialEndDate: OffsetDateTime? = null

)
