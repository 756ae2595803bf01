/*
 * Turns a layout and session state pair into a screen. Only CO_BROWSE_ACTIVE swaps the content of
 * fullview_container: a CallFragment for both fullscreen layouts and an OngoingCallFragment for
 * DEFAULT. The new fragment gets the hub fragment as its listener and is stored on it. Every other
 * state leaves the current screen as it is.
 */
package app.callflow

import android.os.Bundle
import app.call.CallFragment
import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.FullviewSessionState
import io.fullview.fullview_sdk.FullviewSessionState.ATTACHED
import io.fullview.fullview_sdk.FullviewSessionState.CO_BROWSE_ACTIVE
import io.fullview.fullview_sdk.FullviewSessionState.CO_BROWSE_ENDED
import io.fullview.fullview_sdk.FullviewSessionState.CO_BROWSE_INVITATION
import io.fullview.fullview_sdk.FullviewSessionState.CO_BROWSE_REQUESTED
import io.fullview.fullview_sdk.FullviewSessionState.IDLE
import io.fullview.fullview_sdk.HubLayout
import io.fullview.fullview_sdk.HubLayout.DEFAULT
import io.fullview.fullview_sdk.HubLayout.FULLSCREEN
import io.fullview.fullview_sdk.HubLayout.LOCKED_FULLSCREEN
import io.fullview.fullview_sdk.R
import timer.OngoingCallFragment
import timber.log.Timber

class LayoutStateHandler(private val hubFragment: FullviewFragment) {
    suspend fun handle(layoutState: Pair<HubLayout, FullviewSessionState>) {
        Timber.d("Handling layout + state: ${layoutState.first} ${layoutState.second}")
        when (val state = layoutState.second) {
            is CO_BROWSE_ACTIVE -> {
                when (layoutState.first) {
                    // LOCKED_FULLSCREEN and FULLSCREEN share one CallFragment. The layout goes into its
                    // arguments so that it can tell the two apart.
                    LOCKED_FULLSCREEN, FULLSCREEN -> {
                        // These argument keys end in -fullscreen, unlike the keys the DEFAULT
                        // branch writes, so the two key sets are not interchangeable.
                        val id = state.id
                        val name = state.agentName
                        val callFragment = CallFragment().apply {
                            arguments = Bundle().apply {
                                putString("fullview_agent_name-fullscreen", name)
                                putString("fullview_cobrowse_id-fullscreen", id)
                                putParcelable("fullview_hub_layout", layoutState.first)
                            }
                            listener = hubFragment
                        }
                        // The reference is stored on the hub fragment before the transaction is
                        // committed, and commit itself runs asynchronously.
                        hubFragment.fullscreenFragment = callFragment
                        // replace removes whatever fragment fullview_container holds in the parent
                        // fragment manager, so switching layouts swaps one fragment for the other.
                        hubFragment.parentFragmentManager
                            .beginTransaction()
                            .replace(R.id.fullview_container, callFragment)
                            .commit()
                    }
                    DEFAULT -> {
                        val id = state.id
                        val name = state.agentName
                        // Only the DEFAULT layout passes the WebRTC config and host type on to the
                        // fragment it shows.
                        val webRTC = state.webRTCConfig
                        val host = hubFragment.hostType
                        val ongoingCallFragment = OngoingCallFragment().apply {
                            arguments = Bundle().apply {
                                putString("fullview_agent_name", name)
                                putString("fullview_cobrowse_id", id)
                                putParcelable("fullview_webRTC_config", webRTC)
                                putParcelable("fullview_host", host)
                            }
                        }
                        hubFragment.ongoingCallFragment = ongoingCallFragment
                        // Here the listener is set after construction rather than inside apply;
                        // either way it is set before the commit.
                        ongoingCallFragment.listener = hubFragment
                        hubFragment.parentFragmentManager
                            .beginTransaction()
                            .replace(R.id.fullview_container, ongoingCallFragment)
                            .commit()
                    }
                }
            }
            // Non-active states do nothing, so the last shown fragment stays in the container
            // until a new active pair arrives.
            CO_BROWSE_ENDED -> Unit
            CO_BROWSE_REQUESTED -> Unit
            ATTACHED -> Unit
            is CO_BROWSE_INVITATION -> Unit
            IDLE -> Unit
        }
    }
}
