package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * ORGANISATION_ENTITY_RAW_SUBSCRIPTION_RAW_SESSION_REPLAY model
 */
data class OrganisationEntityRawSubscriptionRawSessionReplay(
    @get:JsonProperty("isEnabled") val isEnabled: Boolean? = null,
    @get:JsonProperty("sessionTTL") val sessionTTL: Int? = null,
    @get:JsonProperty("cobrowseReplaysEnabled") val cobrowseReplaysEnabled: Boolean? = null,
    @get:JsonProperty("maxSessions") val maxSessions: Int? = null,
    @get:JsonProperty("maxLimitReachedAt") val maxLimitReachedAt: OffsetDateTime? = null,
    @get:JsonProperty("totalRecordedSessions") val totalRecordedSessions: Int? = null
)
