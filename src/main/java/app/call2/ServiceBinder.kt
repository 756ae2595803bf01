/*
 * Gives bound clients a set of call controls on the BackgroundCallService. Listeners join the
 * service's listener list and get the current state at once. Joining, toggling inputs, screen
 * sharing and leaving act on the service's call client, and updateState records what the UI must
 * show. Screen sharing takes two steps in order: onScreenSharePermission stores the projection
 * result and starts ScreenShareService, and beginScreenShare later uses that stored result once.
 * joinCall and the two toggles return early when the service has no call client.
 */
package app.call2

import android.content.Intent
import android.os.Binder
import androidx.core.content.ContextCompat
import co.daily.model.CallState
import co.daily.model.Participant
import co.daily.model.RequestListener
import co.daily.settings.BitRate
import co.daily.settings.CameraPublishingSettingsUpdate
import co.daily.settings.ClientSettingsUpdate
import co.daily.settings.Enable
import co.daily.settings.FrameRate
import co.daily.settings.PublishingSettingsUpdate
import co.daily.settings.Scale
import co.daily.settings.VideoEncodingSettingsUpdate
import co.daily.settings.VideoEncodingsSettingsUpdate
import co.daily.settings.VideoMaxQualityUpdate
import co.daily.settings.VideoSendSettingsUpdate
import app.callflow.CallUpdateListener
import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.services.BackgroundCallService
import io.fullview.fullview_sdk.services.ScreenShareService
import timber.log.Timber

class ServiceBinder(val service: BackgroundCallService) : Binder() {

    companion object {
        var instanceCount = 0
    }

    /**
     * Sending the current state right away means a new listener starts in sync, without waiting
     * for the next change.
     */
    fun addListener(listener: CallUpdateListener) {
        this.service.listeners.add(listener)
        listener.onCallStateChanged(this.service.state)
    }

    /**
     * Lets the service reach the session, so its hang-up can end the co-browse, and tells the
     * session of every state change.
     */
    fun attachSession(session: FullviewFragment) {
        this.service.session = session
        addListener(session)
    }

    /**
     * Does nothing when the service has no call client or the call is already joining or joined,
     * so repeat calls cannot start a second join.
     */
    fun joinCall(url: String, onJoined: ((localParticipant: Participant) -> Unit)?) {
        val callClient = this.service.callClient ?: return
        if (callClient.callState() == CallState.joined || callClient.callState() == CallState.joining) return
        // The low layer is capped at 80 kbps and 10 fps at a quarter of the capture size per side,
        // so 1280x720 becomes 320x180. The medium layer is capped at 680 kbps and 30 fps at full
        // size, with adaptive layers enabled.
        callClient.join(
            url,
            null,
            ClientSettingsUpdate(
                publishing = PublishingSettingsUpdate(
                    camera = CameraPublishingSettingsUpdate(
                        sendSettings = VideoSendSettingsUpdate(
                            encodings = VideoEncodingsSettingsUpdate(
                                settings = mapOf(
                                    VideoMaxQualityUpdate.low to VideoEncodingSettingsUpdate(
                                        maxBitrate = BitRate(80_000),
                                        maxFramerate = FrameRate(10),
                                        scaleResolutionDownBy = Scale(4.0f)
                                    ),
                                    VideoMaxQualityUpdate.medium to VideoEncodingSettingsUpdate(
                                        maxBitrate = BitRate(680_000),
                                        maxFramerate = FrameRate(30),
                                        scaleResolutionDownBy = Scale(1.0f)
                                    )
                                )
                            ),
                            allowAdaptiveLayers = Enable()
                        )
                    )
                )
            )
        ) {
            // A join error is logged and reported to every listener, and on error alone no inputs
            // change and onJoined is not called.
            if (it.error != null) {
                Timber.e("Got error while joining call: ${it.error!!.msg}")
                for (listener in this.service.listeners) {
                    listener.onError("Failed to join call: ${it.error!!.msg}")
                }
            }
            if (it.success != null) {
                // Join with camera and microphone off
                this.service.callClient?.setInputsEnabled(
                    camera = false,
                    microphone = false
                )
                // onJoined receives the local participant read from the same client that made the
                // join.
                onJoined?.let { f -> f(callClient.participants().local) }
            }
        }
    }

    fun onScreenSharePermission(mediaProjectionPermissionResultData: Intent) {
        this.service.mediaProjectionData = mediaProjectionPermissionResultData
        this.service.updateState { it.copy(screenShareActive = true) }
        ContextCompat.startForegroundService(
            this.service,
            Intent(this.service, ScreenShareService::class.java)
        )
    }

    fun beginScreenShare() {
        // The projection result is used once: it is cleared after the start request, so another
        // call does nothing until onScreenSharePermission stores a new one.
        val data = this.service.mediaProjectionData ?: return
        this.service.callClient?.startScreenShare(data) {}
        this.service.mediaProjectionData = null
    }

    fun stopScreenShare() {
        this.service.callClient?.stopScreenShare()
        // The sharing flag is cleared even when the service has no call client.
        this.service.updateState { it.copy(screenShareActive = false) }
    }

    fun toggleCamera(state: Boolean?) {
        val callClient = this.service.callClient ?: return
        // Without an explicit state, flip the current one
        val newState = state ?: callClient.inputs()?.camera?.let { !it.isEnabled }
        // newState stays null when no state is given and the client reports no camera input.
        callClient.setInputsEnabled(camera = newState)
    }

    fun toggleMicrophone(state: Boolean?) {
        val callClient = this.service.callClient ?: return
        val newState = state ?: callClient.inputs()?.microphone?.let { !it.isEnabled }
        callClient.setInputsEnabled(microphone = newState)
    }

    fun leaveCall(onLeft: RequestListener) {
        this.service.callClient?.leave(onLeft)
        // The screen-share flag is cleared as soon as the leave request is made, without waiting
        // for onLeft.
        this.service.updateState { it.copy(screenShareActive = false) }
    }

}
