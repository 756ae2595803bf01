package app.call

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Launches the timer update coroutine tied to the fragment lifecycle.
 */
class TimerLifecycleLauncher(val fragment: CallFragment) {

    suspend fun launch() {
        // Collection is restarted on each resume and cancelled when the fragment drops below
        // RESUMED.
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.viewModel.value.let { viewModel ->
                flow { TickFlowCollector(Duration.ZERO, 1.toDuration(DurationUnit.SECONDS)).collect(this) }
                    .onEach {
                        // Skips the tick until a start time has been emitted, so the timer text
                        // stays unchanged before the call starts.
                        val start = viewModel.startTime.replayCache.lastOrNull() ?: return@onEach
                        // Whole seconds since start, truncated; for example 125999 ms elapsed
                        // gives 125 seconds, shown as 02:05.
                        val elapsedSeconds = (System.currentTimeMillis() - start) / 1000
                        // The view is touched on the main thread because the tick flow runs in the
                        // caller's dispatcher.
                        fragment.requireActivity().runOnUiThread {
                            TimerTextUpdater.updateTimerText(fragment, elapsedSeconds)
                        }
                    }
                    .launchIn(this)
            }
        }
    }
}
