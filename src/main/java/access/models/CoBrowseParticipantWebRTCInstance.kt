/*
 * Represents one WebRTC connection of a participant, identified by the required tabId, with an
 * optional id, status and track metadata.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseParticipantWebRTCInstance (
    @get:JsonProperty("tabId")
    val tabId: String,
    @get:JsonProperty("id")
    val id: String? = null,
    @get:JsonProperty("status")
    val status: String? = null,
    @get:JsonProperty("tracksMeta")
    val tracksMeta: CoBrowseParticipantWebRTCTracksMeta? = null
)
