/*
 * Describes one co-browse session member: role flags, which media are enabled, a color index and a
 * list of per-tab WebRTC connections, with the getter annotations fixing each JSON key.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Annotating the getters keeps Boolean keys such as isHost under their full names in JSON; only
 * the last three fields default to null, while webRTCs must be supplied.
 */
data class CoBrowseParticipant (
    @get:JsonProperty("id")
    val id: String,
    @get:JsonProperty("name")
    val name: String,
    @get:JsonProperty("isHost")
    val isHost: Boolean,
    @get:JsonProperty("isAgent")
    val isAgent: Boolean,
    @get:JsonProperty("isCustomer")
    val isCustomer: Boolean,
    @get:JsonProperty("audioEnabled")
    val audioEnabled: Boolean,
    @get:JsonProperty("videoEnabled")
    val videoEnabled: Boolean,
    @get:JsonProperty("screenShareEnabled")
    val screenShareEnabled: Boolean,
    @get:JsonProperty("highlightEnabled")
    val highlightEnabled: Boolean,
    @get:JsonProperty("colorIndex")
    val colorIndex: Int,
    @get:JsonProperty("webRTCs")
    val webRTCs: List<CoBrowseParticipantWebRTCInstance>,
    @get:JsonProperty("webRTCId")
    val webRTCId: String? = null,
    @get:JsonProperty("webRTCStatus")
    val webRTCStatus: String? = null,
    @get:JsonProperty("webRTCTracksMeta")
    val webRTCTracksMeta: CoBrowseParticipantWebRTCTracksMeta? = null
)
