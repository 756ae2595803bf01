/*
 * Keeps the hub's latest call state, the time of the last touch on the hub and the first join
 * time, and builds the ticker used for timing.
 */
package timer

import androidx.lifecycle.ViewModel
import app.callflow.DailyState
import co.daily.model.CallState
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration

class OngoingCallViewModel : ViewModel() {
    val dailyStates = MutableStateFlow<DailyState?>(null)
    /**
     * Starts at creation time, so time since the last interaction counts from when the view model
     * was made until the first touch.
     */
    val lastInteraction = MutableStateFlow(System.currentTimeMillis())
    // The time the call was first seen joined.
    val startTime = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun ticker(period: Duration): Flow<Unit> = PeriodicTicker(Duration.ZERO, period).ticks()

    fun onCallStateChanged(state: DailyState) {
        // The replay cache of one makes this a one-time emission: later joined states keep the
        // first recorded time.
        if (state.status == CallState.joined && startTime.replayCache.isEmpty()) {
            startTime.tryEmit(System.currentTimeMillis())
        }
        dailyStates.value = state
    }
}
