/*
 * Models a meeting invitation card; Jackson writes each property under the JSON key named in its
 * getter annotation.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only the meeting id and the agent id and name are required; agent contact fields and all
 * customer fields default to null.
 */
data class MeetingInvitationCard(
        @get:JsonProperty("meetingId")
        val meetingId: String,

        @get:JsonProperty("agentId")
        val agentId: String,

        @get:JsonProperty("agentName")
        val agentName: String,

        @get:JsonProperty("agentEmail")
        val agentEmail: String? = null,

        @get:JsonProperty("agentProfilePictureUrl")
        val agentProfilePictureUrl: String? = null,

        @get:JsonProperty("customerId")
        val customerId: String? = null,

        @get:JsonProperty("customerName")
        val customerName: String? = null,

        @get:JsonProperty("customerEmail")
        val customerEmail: String? = null
)
