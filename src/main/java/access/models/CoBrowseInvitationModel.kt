/*
 * Carries a co-browse invitation's identifiers and agent details as a Jackson-serialized value.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only the picture URL may be omitted; it defaults to null.
 */
data class CoBrowseInvitationModel (
        @get:JsonProperty("coBrowseId")
        val coBrowseId: String,

        @get:JsonProperty("agentName")
        val agentName: String,

        @get:JsonProperty("agentId")
        val agentId: String,

        @get:JsonProperty("agentProfilePictureURL")
        val agentProfilePictureURL: String? = null

)
