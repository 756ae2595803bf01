package app.callflow

import access.models.CoBrowseUpdateParticipant
import android.content.Intent
import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.services.ActiveCallService
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import co.daily.model.CallState

class CallStateHandler(
    private val hubFragment: FullviewFragment,
) {
    suspend fun handle(dailyState: DailyState) {
        when (dailyState.status) {
            CallState.LEFT_CALL,
            CallState.ERROR,
            -> {
                // Leaving the call and an error are handled the same way: the call is marked
                // inactive and camera and mic are reported off.
                hubFragment.isCallActive = false
                hubFragment.listener?.onToggleCameraTapped(false)
                hubFragment.listener?.onToggleMicTapped(false)
            }

            CallState.IN_ACTIVE,
            CallState.JOINING_CALL,
            -> Unit

            CallState.JOINED_CALL -> {
                val viewModel = hubFragment.viewModel
                val participant = CoBrowseUpdateParticipant(
                    dailyState.inputs.camera,
                    dailyState.inputs.microphone,
                    dailyState.screenShareActive,
                )
                // This runs in the view model's scope rather than the caller's. It outlives a
                // cancelled collectLatest handler and can run once per JOINED_CALL.
                viewModel.viewModelScope.launch {
                    ParticipantCollector(viewModel, participant).collect()
                }
                // The flag makes sure the foreground service starts only once per active call,
                // even if JOINED_CALL repeats.
                if (!hubFragment.isCallActive) {
                    hubFragment.requireActivity()
                        .startForegroundService(Intent(hubFragment.requireContext(), ActiveCallService::class.java))
                    hubFragment.isCallActive = true
                }
            }
        }
    }
}
