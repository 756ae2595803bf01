/*
 * Carries a co-browse session's agent details and WebRTC URL as a Jackson-serialized value.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * Every field is required except dateAccepted, which defaults to null when not given.
 */
data class CoBrowseMirrorModel (
        @get:JsonProperty("coBrowseId")
        val coBrowseId: String,

        @get:JsonProperty("agentName")
        val agentName: String,

        @get:JsonProperty("agentId")
        val agentId: String,

        @get:JsonProperty("webRTCURL")
        val webRTCURL: String,

        @get:JsonProperty("dateAccepted")
        val dateAccepted: OffsetDateTime? = null

)
