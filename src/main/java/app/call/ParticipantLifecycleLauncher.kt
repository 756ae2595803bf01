/*
 * While the fragment is resumed, collects the view model's call state and mirrors it into the
 * fragment's video views, toggle buttons and screen-share controls. Only the joined status touches
 * the UI; any other status is ignored. repeatOnLifecycle cancels collection when the fragment
 * drops below RESUMED and restarts it on resume, and collectLatest abandons an update in progress
 * when a newer state arrives. Each joined state also records the view showing a participant in
 * participantViews, keyed by participant id.
 */
package app.call

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import co.daily.model.CallState
import io.fullview.fullview_sdk.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Launches the participant state collector tied to the fragment lifecycle.
 */
class ParticipantLifecycleLauncher(val fragment: CallFragment) {

    /**
     * Suspends until the fragment's lifecycle is destroyed, because repeatOnLifecycle only returns
     * then.
     */
    suspend fun launch() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // filterNotNull skips states until the first non-null one is emitted.
            fragment.viewModel.value.dailyState
                .filterNotNull()
                .collectLatest { callState ->
                    when (callState.status) {
                        CallState.joined -> {
                            // first throws NoSuchElementException when no participant is local,
                            // which ends this collection with that exception.
                            val localParticipant = callState.allParticipants.values.first { it.info.isLocal }
                            fragment.participantViews[localParticipant.id] = fragment.hostVideoView
                            // Both branches set the track and all three visibilities, so the host
                            // views never keep a stale state from an earlier emission.
                            if (callState.localParticipantTrack != null) {
                                fragment.hostVideoView.setTrack(callState.localParticipantTrack)
                                fragment.hostVideoView.visibility = View.VISIBLE
                                fragment.hostVideoEnabledLayout.visibility = View.VISIBLE
                                fragment.hostVideoDisabledLayout.visibility = View.GONE
                            } else {
                                fragment.hostVideoView.setTrack(null)
                                fragment.hostVideoView.visibility = View.GONE
                                fragment.hostVideoEnabledLayout.visibility = View.GONE
                                fragment.hostVideoDisabledLayout.visibility = View.VISIBLE
                            }

                            // With several remote participants, only the first in map iteration
                            // order is shown; with none this is null and the else branch runs.
                            val remoteParticipant = callState.allParticipants.values.firstOrNull { !it.info.isLocal }
                            if (remoteParticipant?.media?.camera?.track != null) {
                                fragment.agentVideoView.setTrack(remoteParticipant.media?.camera?.track)
                                fragment.agentVideoView.visibility = View.VISIBLE
                                // The agent view is mapped only while the remote camera track
                                // exists; otherwise participantViews keeps whatever entry it held
                                // before.
                                fragment.participantViews[remoteParticipant.id] = fragment.agentVideoView
                                fragment.agentVideoDisabledLayout.visibility = View.GONE
                                fragment.agentVideoEnabledLayout.visibility = View.VISIBLE
                            } else {
                                fragment.agentVideoView.setTrack(null)
                                fragment.agentVideoView.visibility = View.GONE
                                fragment.agentVideoDisabledLayout.visibility = View.VISIBLE
                                fragment.agentVideoEnabledLayout.visibility = View.GONE
                            }

                            // Camera and microphone toggles receive the current input state plus
                            // their on and off icons.
                            fragment.updateToggleButton(
                                fragment.toggleCamera,
                                callState.inputs.camera,
                                R.drawable.baseline_videocam_24,
                                R.drawable.baseline_videocam_off_24
                            )
                            fragment.updateToggleButton(
                                fragment.toggleMic,
                                callState.inputs.microphone,
                                R.drawable.baseline_mic_24,
                                R.drawable.baseline_mic_off_24
                            )

                            // Exactly one of the start and stop screen-share layouts is visible at
                            // a time.
                            if (callState.screenShareActive) {
                                fragment.stopScreenShareButtonLayout.visibility = View.VISIBLE
                                fragment.startScreenShareButtonLayout.visibility = View.GONE
                            } else {
                                fragment.stopScreenShareButtonLayout.visibility = View.GONE
                                fragment.startScreenShareButtonLayout.visibility = View.VISIBLE
                            }

                            fragment.refreshControls()
                        }
                        else -> Unit
                    }
                }
        }
    }
}
