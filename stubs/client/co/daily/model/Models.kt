// Stand-in for the co.daily video-call client library's models (not served here): plain data holders.
package co.daily.model

import java.util.UUID

/** One name per state of a call. */
enum class CallState { initialized, joining, joined, left, error }

data class ParticipantId(val uuid: UUID)

/** A media track is only an id here; no media flows. */
data class MediaStreamTrack(val id: String)

enum class MediaState { off, playable }

data class MediaInfo(val track: MediaStreamTrack?, val state: MediaState)

data class ParticipantMedia(val camera: MediaInfo, val screenVideo: MediaInfo)

data class ParticipantInfo(val isLocal: Boolean)

data class Participant(val id: ParticipantId, val info: ParticipantInfo, val media: ParticipantMedia?)

data class CallParticipants(val local: Participant, val all: Map<ParticipantId, Participant>)

enum class ParticipantLeftReason { leftCall, hidden }

data class ParticipantCounts(val present: Int, val hidden: Int)

data class NetworkStats(val quality: Int)

data class MediaDeviceInfo(val deviceId: String, val label: String)

data class AvailableDevices(
    val camera: List<MediaDeviceInfo> = emptyList(),
    val audio: List<MediaDeviceInfo> = emptyList(),
)

data class RequestError(val msg: String)

/** Exactly one of [success] and [error] is non-null. */
data class RequestResult(val success: Unit?, val error: RequestError?) {
    companion object {
        fun ok() = RequestResult(Unit, null)
        fun failed(msg: String) = RequestResult(null, RequestError(msg))
    }
}

fun interface RequestListener {
    fun onRequestResult(result: RequestResult)
}
