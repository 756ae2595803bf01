package timer

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlin.time.Duration.Companion.seconds

internal class TimerCollector(
    private val dialog: OngoingCallFragment,
) {
    suspend fun collect() {
        val callStateValue = dialog.callState.value
        // Combining with the ticker re-checks idle time every second even when lastInteraction
        // does not change.
        callStateValue.ticker(1.seconds).combine(callStateValue.lastInteraction) { unit, elapsed ->
            ElapsedCombiner().combine(unit, elapsed)
        }.collectLatest {
            HubFadeController(dialog).fade(it)
        }
    }
}
