package timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.seconds

internal class TimerStarter(
    private val dialog: OngoingCallFragment,
    private val scope: CoroutineScope,
) {
    fun start() {
        // Reads the call state once, so a later replacement of callState does not reach this
        // ticker.
        val callStateValue = dialog.callState.value
        callStateValue.ticker(1.seconds)
            .onEach {
                TimerUpdater(dialog).update()
            }
            .launchIn(scope)
    }
}
