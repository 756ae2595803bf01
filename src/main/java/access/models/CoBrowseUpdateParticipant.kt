/*
 * Carries participant settings for a co-browse update as a Jackson-mapped data class, with JSON
 * keys set by getter annotations.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable and defaults to null, so an instance can hold any subset of the audio,
 * video, screen-share, highlight and WebRTC values.
 */
data class CoBrowseUpdateParticipant(
	@get:JsonProperty("audioEnabled")
	val audioEnabled: Boolean? = null,
	
	@get:JsonProperty("videoEnabled")
	val videoEnabled: Boolean? = null,
	
	@get:JsonProperty("screenShareEnabled")
	val screenShareEnabled: Boolean? = null,
	
	@get:JsonProperty("highlightEnabled")
	val highlightEnabled: Boolean? = null,
	
	@get:JsonProperty("webRTCId")
	val webRTCId: String? = null,
	
	@get:JsonProperty("webRTCStatus")
	val webRTCStatus: String? = null,
	
	@get:JsonProperty("webRTCTracksMeta")
	val webRTCTracksMeta: CoBrowseParticipantWebRTCTracksMeta? = null
)
