/*
 * While the fragment is RESUMED, collects the view model's non-null Daily call states and, for
 * each joined state, reveals call controls, binds the local track to hostVideoView and one remote
 * camera track to agentVideoView, registers those views in videoViews by participant id, and
 * refreshes the camera, mic and screen-share toggles. repeatOnLifecycle stops collection when the
 * fragment drops below RESUMED and restarts it on return, and collectLatest cancels an in-progress
 * update when a newer state arrives. States with any other status change nothing.
 */
package timer

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import co.daily.model.CallState
import io.fullview.fullview_sdk.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Observes Daily participant state and updates local/remote video views.
 */
class ParticipantFlowLauncher(
    private val fragment: OngoingCallFragment,
) {
    /**
     * Suspends until the fragment's lifecycle is destroyed, since repeatOnLifecycle only returns
     * then.
     */
    suspend fun launch() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.viewModel.value.dailyStates
                .filterNotNull()
                .collectLatest { state ->
                    when (state.status) {
                        CallState.joined -> {
                            // Mic and camera toggles become visible only when the config enables
                            // them, and nothing here hides them again; screen share is shown on
                            // every joined state.
                            if (fragment.webRTCConfig.enableAudio) {
                                fragment.toggleMic.visibility = View.VISIBLE
                            }
                            if (fragment.webRTCConfig.enableVideo) {
                                fragment.toggleCamera.visibility = View.VISIBLE
                            }
                            fragment.screenShare.visibility = View.VISIBLE

                            // Requires a local participant in allParticipants, because first
                            // throws NoSuchElementException otherwise and ends the collection.
                            val localParticipant = state.allParticipants
                                .values
                                .first { it.info.isLocal }
                            // The local view is registered even when there is no local track. The
                            // remote view, by contrast, is registered only when a camera track
                            // exists.
                            fragment.videoViews[localParticipant.id] = fragment.hostVideoView
                            if (state.localParticipantTrack != null) {
                                fragment.hostVideoView.track = state.localParticipantTrack
                                fragment.hostVideoView.visibility = View.VISIBLE
                            } else {
                                fragment.hostVideoView.track = null
                                fragment.hostVideoView.visibility = View.GONE
                            }

                            // Only one remote participant is displayed: with two remotes, the
                            // first in the map's value order gets agentVideoView and the other is
                            // ignored.
                            val remoteParticipant = state.allParticipants
                                .values
                                .firstOrNull { !it.info.isLocal }
                            // A null media, camera or track falls through to hiding the agent
                            // view.
                            val remoteTrack = remoteParticipant?.media?.camera?.track
                            if (remoteParticipant != null && remoteTrack != null) {
                                fragment.agentVideoView.track = remoteTrack
                                fragment.agentVideoView.visibility = View.VISIBLE
                                fragment.videoViews[remoteParticipant.id] = fragment.agentVideoView
                            } else {
                                fragment.agentVideoView.track = null
                                fragment.agentVideoView.visibility = View.GONE
                            }

                            fragment.updateToggleButton(
                                view = fragment.toggleCamera,
                                isToggled = state.inputs.camera,
                                enabledResId = R.drawable.baseline_videocam_24,
                                enabledTintResId = 0,
                                disabledResId = R.drawable.baseline_videocam_off_24,
                                disabledTintResId = 0,
                                paddingDp = 180,
                            )
                            fragment.updateToggleButton(
                                view = fragment.toggleMic,
                                isToggled = state.inputs.microphone,
                                enabledResId = R.drawable.baseline_mic_24,
                                enabledTintResId = 0,
                                disabledResId = R.drawable.baseline_mic_off_24,
                                disabledTintResId = 0,
                                paddingDp = 180,
                            )
                            // Screen share uses the same icon in both states, so only the tint
                            // tells on from off.
                            val isScreenShareEnabled = state.inputs.screenCast
                            fragment.updateToggleButton(
                                view = fragment.screenShare,
                                isToggled = isScreenShareEnabled,
                                enabledResId = R.drawable.baseline_mobile_screen_share_24,
                                enabledTintResId = R.color.fullview_ios_dark_gray,
                                disabledResId = R.drawable.baseline_mobile_screen_share_24,
                                disabledTintResId = R.color.offwhite,
                                paddingDp = 20,
                            )
                            // Runs after every view and toggle for this state has been updated.
                            fragment.updateCallControls()
                        }
                        else -> Unit
                    }
                }
        }
    }
}
