/*
 * Maps each call state onto the hub fragment. Left or error clears the active flag and, when a
 * service binder is present, turns camera and microphone off. Initialized and joining do nothing.
 * Joined builds a participant from the microphone, camera and screen share flags and starts the
 * foreground call service.
 */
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
            CallState.left,
            CallState.error,
            -> {
                hubFragment.isCallActive = false
                hubFragment.serviceBinder?.toggleCamera(false)
                hubFragment.serviceBinder?.toggleMicrophone(false)
            }

            CallState.initialized,
            CallState.joining,
            -> Unit

            CallState.joined -> {
                val viewModel = hubFragment.viewModel
                val participant = CoBrowseUpdateParticipant(
                    dailyState.inputs.microphone,
                    dailyState.inputs.camera,
                    dailyState.screenShareActive,
                )
                // The collector runs in the view model's scope, so it outlives this suspend call,
                // and each joined update launches another one.
                viewModel.viewModelScope.launch {
                    ParticipantCollector(viewModel, participant).collect()
                }
                // The flag stops repeated joined updates from starting the service again; only
                // left or error resets it.
                if (!hubFragment.isCallActive) {
                    hubFragment.requireActivity()
                        .startForegroundService(Intent(hubFragment.requireContext(), ActiveCallService::class.java))
                    hubFragment.isCallActive = true
                }
            }
        }
    }
}
