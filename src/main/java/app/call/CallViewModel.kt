/*
 * Keeps the full-screen call screen's latest call state and the moment the call was first seen
 * joined.
 */
package app.call

import androidx.lifecycle.ViewModel
import app.callflow.DailyState
import co.daily.model.CallState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class CallViewModel : ViewModel() {
    val dailyState = MutableStateFlow<DailyState?>(null)
    // The time the call was first seen joined.
    val startTime = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun onCallStateChanged(state: DailyState) {
        // startTime is set once: with a replay cache of one it stays non-empty afterwards, so
        // later joined states keep the first time, and tryEmit never fails with DROP_OLDEST.
        if (state.status == CallState.joined && startTime.replayCache.isEmpty()) {
            startTime.tryEmit(System.currentTimeMillis())
        }
        dailyState.value = state
    }
}
