/*
 * Optional WebRTC id, status and track metadata for a participant update, serialized by Jackson;
 * every field defaults to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseUpdateParticipantRTC(
	@get:JsonProperty("webRTCId")
	val webRTCId: String? = null,

	@get:JsonProperty("webRTCStatus")
	val webRTCStatus: String? = null,

	@get:JsonProperty("webRTCTracksMeta")
	val webRTCTracksMeta: CoBrowseParticipantWebRTCTracksMeta? = null
)
