package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * ORGANISATION_ENTITY_RAW_SUBSCRIPTION model
 */
data class OrganisationEntityRawSubscription(
    @get:JsonProperty("startDate") val startDate: OffsetDateTime? = null,
    @get:JsonProperty("resetDate") val resetDate: OffsetDateTime? = null,
    @get:JsonProperty("trialStartDate") val trialStartDate: OffsetDateTime? = null,
    @get:JsonProperty("trialEndDate") val trialEndDate: OffsetDateTime? = null,
    @get:JsonProperty("sessionReplay") val sessionReplay: OrganisationEntityRawSubscriptionRawSessionReplay? = null
)
