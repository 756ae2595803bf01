// Stand-in for the co.daily video-call client library (not served here): keeps call state, sends no media.
package co.daily

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import co.daily.model.AvailableDevices
import co.daily.model.CallParticipants
import co.daily.model.CallState
import co.daily.model.MediaDeviceInfo
import co.daily.model.MediaInfo
import co.daily.model.MediaState
import co.daily.model.MediaStreamTrack
import co.daily.model.NetworkStats
import co.daily.model.Participant
import co.daily.model.ParticipantCounts
import co.daily.model.ParticipantId
import co.daily.model.ParticipantInfo
import co.daily.model.ParticipantLeftReason
import co.daily.model.ParticipantMedia
import co.daily.model.RequestListener
import co.daily.model.RequestResult
import co.daily.settings.CameraInputSettings
import co.daily.settings.ClientSettingsUpdate
import co.daily.settings.FacingMode
import co.daily.settings.FacingModeUpdate
import co.daily.settings.InputSettings
import co.daily.settings.InputSettingsUpdate
import co.daily.settings.MicrophoneInputSettings
import co.daily.settings.PublishingSettings
import co.daily.settings.PublishingState
import co.daily.settings.ScreenVideoInputSettings
import co.daily.settings.VideoMediaTrackSettings
import java.net.URI
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** Every callback has a no-op default; all are delivered on the main thread. */
interface CallClientListener {
    fun onCallStateUpdated(state: CallState) {}
    fun onInputsUpdated(inputSettings: InputSettings) {}
    fun onPublishingUpdated(publishingSettings: PublishingSettings) {}
    fun onParticipantCountsUpdated(newParticipantCounts: ParticipantCounts) {}
    /**
     * Never called by this stub, whereas Daily's client reports network statistics periodically
     * while in a call.
     */
    fun onNetworkStatsUpdated(newNetworkStatistics: NetworkStats) {}
    fun onParticipantJoined(participant: Participant) {}
    fun onParticipantUpdated(participant: Participant) {}
    fun onParticipantLeft(participant: Participant, reason: ParticipantLeftReason) {}
    fun onError(message: String) {}
    fun onAvailableDevicesUpdated(availableDevices: AvailableDevices) {}
}

/**
 * Keeps the state of one call: joined or not, inputs, the local participant and its tracks, screen
 * share, facing mode and torch. Remote participants never appear. State changes are told to the
 * listeners, and requests are answered, on the main thread.
 */
class CallClient(@Suppress("UNUSED_PARAMETER") context: Context) {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<CallClientListener>()

    private var state = CallState.initialized
    private var released = false
    private var cameraEnabled = true
    private var microphoneEnabled = true
    private var screenShareEnabled = false
    private var facingMode = FacingMode.user
    private var torch = false
    private var clientSettings: ClientSettingsUpdate? = null
    private var local = newLocal()

    /**
     * A fixed pair of cameras and audio routes, reported on each join; Daily's client lists the
     * device's actual cameras and audio devices.
     */
    private val devices = AvailableDevices(
        camera = listOf(MediaDeviceInfo("front", "Front camera"), MediaDeviceInfo("back", "Back camera")),
        audio = listOf(MediaDeviceInfo("SPEAKERPHONE", "Speakerphone"), MediaDeviceInfo("EARPIECE", "Earpiece")),
    )

    fun addListener(listener: CallClientListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun callState(): CallState = state

    @Synchronized
    fun inputs(): InputSettings = InputSettings(
        camera = CameraInputSettings(cameraEnabled, VideoMediaTrackSettings(facingMode, torch)),
        microphone = MicrophoneInputSettings(microphoneEnabled),
        screenVideo = ScreenVideoInputSettings(screenShareEnabled),
    )

    /** The local participant is always present in [CallParticipants.all]. */
    @Synchronized
    fun participants(): CallParticipants = CallParticipants(local, mapOf(local.id to local))

    /**
     * Gives SPEAKERPHONE whenever joined, whatever else happens; Daily's client reports the audio
     * device actually in use.
     */
    @Synchronized
    fun audioDevice(): String? = if (state == CallState.joined) "SPEAKERPHONE" else null

    /** Joins when [url] is an http(s) URL with a host; anything else completes with an error. */
    @Synchronized
    fun join(
        url: String,
        meetingToken: String?,
        clientSettings: ClientSettingsUpdate?,
        listener: RequestListener,
    ) {
        // Only these three checks decide the outcome: any http(s) URL with a host joins at once
        // without contacting a server, whereas Daily's client connects to the room and fails when
        // it cannot be reached.
        val problem = when {
            released -> "Call client has been released"
            state == CallState.joining || state == CallState.joined -> "Already joined"
            !isCallUrl(url) -> "Invalid call URL: '$url'"
            else -> null
        }
        if (problem != null) {
            post { listener.onRequestResult(RequestResult.failed(problem)) }
            return
        }
        this.clientSettings = clientSettings
        setState(CallState.joining)
        local = newLocal()
        val joined = local
        tell { it.onParticipantJoined(joined) }
        setState(CallState.joined)
        val inputs = inputs()
        val publishing = PublishingSettings(PublishingState(cameraEnabled), PublishingState(microphoneEnabled))
        tell {
            it.onInputsUpdated(inputs)
            it.onPublishingUpdated(publishing)
            it.onParticipantCountsUpdated(ParticipantCounts(present = 1, hidden = 0))
            it.onAvailableDevicesUpdated(devices)
        }
        post { listener.onRequestResult(RequestResult.ok()) }
    }

    @Synchronized
    fun leave(listener: RequestListener) {
        if (state == CallState.joined || state == CallState.joining) {
            screenShareEnabled = false
            torch = false
            val leaving = local
            tell { it.onParticipantLeft(leaving, ParticipantLeftReason.leftCall) }
            local = newLocal()
            setState(CallState.left)
            val inputs = inputs()
            tell { it.onInputsUpdated(inputs) }
        }
        post { listener.onRequestResult(RequestResult.ok()) }
    }

    /** A null argument leaves that input as it is. */
    @Synchronized
    fun setInputsEnabled(camera: Boolean? = null, microphone: Boolean? = null) {
        changeInputs(camera = camera, microphone = microphone)
    }

    @Synchronized
    fun updateInputs(inputSettings: InputSettingsUpdate) {
        val facing = when (inputSettings.camera?.settings?.facingMode) {
            FacingModeUpdate.user -> FacingMode.user
            FacingModeUpdate.environment -> FacingMode.environment
            null -> null
        }
        changeInputs(inputSettings.camera?.isEnabled, inputSettings.microphone?.isEnabled, facing = facing)
    }

    @Synchronized
    fun setCameraTorch(enabled: Boolean) {
        changeInputs(torch = enabled)
    }

    /** Fails unless joined; the projection data is not used. */
    @Synchronized
    fun startScreenShare(mediaProjectionPermissionResultData: Intent, listener: RequestListener) {
        if (state != CallState.joined) {
            post { listener.onRequestResult(RequestResult.failed("Cannot share the screen while not in a call")) }
            return
        }
        changeInputs(screenShare = true)
        post { listener.onRequestResult(RequestResult.ok()) }
    }

    @Synchronized
    fun stopScreenShare() {
        changeInputs(screenShare = false)
    }

    /** Leaves without telling anyone; later joins fail. */
    @Synchronized
    fun release() {
        listeners.clear()
        released = true
        screenShareEnabled = false
        if (state == CallState.joined || state == CallState.joining) state = CallState.left
    }

    private fun changeInputs(
        camera: Boolean? = null,
        microphone: Boolean? = null,
        facing: FacingMode? = null,
        torch: Boolean? = null,
        screenShare: Boolean? = null,
    ) {
        val before = inputs()
        camera?.let { cameraEnabled = it }
        microphone?.let { microphoneEnabled = it }
        facing?.let { facingMode = it }
        torch?.let { this.torch = it }
        screenShare?.let { screenShareEnabled = it }
        val after = inputs()
        if (after == before) return
        tell { it.onInputsUpdated(after) }
        if (state != CallState.joined) return
        val previous = local
        local = previous.copy(media = media())
        if (local != previous) {
            val updated = local
            tell { it.onParticipantUpdated(updated) }
        }
        if (before.camera.isEnabled != after.camera.isEnabled || before.microphone.isEnabled != after.microphone.isEnabled) {
            val publishing = PublishingSettings(PublishingState(cameraEnabled), PublishingState(microphoneEnabled))
            tell { it.onPublishingUpdated(publishing) }
        }
    }

    private fun setState(newState: CallState) {
        state = newState
        tell { it.onCallStateUpdated(newState) }
    }

    private fun newLocal(): Participant {
        val id = ParticipantId(UUID.randomUUID())
        return Participant(id, ParticipantInfo(isLocal = true), media(id))
    }

    /** Track ids name the participant and, for the camera, the facing mode, so a switch gives a new track. */
    private fun media(id: ParticipantId = local.id): ParticipantMedia {
        val camera = if (cameraEnabled) MediaStreamTrack("camera-${facingMode.name}-${id.uuid}") else null
        val screen = if (screenShareEnabled) MediaStreamTrack("screen-${id.uuid}") else null
        return ParticipantMedia(
            camera = MediaInfo(camera, if (camera != null) MediaState.playable else MediaState.off),
            screenVideo = MediaInfo(screen, if (screen != null) MediaState.playable else MediaState.off),
        )
    }

    private fun tell(event: (CallClientListener) -> Unit) {
        val targets = listeners.toList()
        post { targets.forEach(event) }
    }

    private fun post(action: () -> Unit) {
        main.post(action)
    }

    private fun isCallUrl(url: String): Boolean = try {
        val uri = URI(url.trim())
        (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrBlank()
    } catch (e: Exception) {
        false
    }
}
