/*
 * Starts collecting the view model's one-second ticker in the given scope and refreshes the call
 * timer on each tick; cancelling the scope stops it.
 */
package timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.seconds

internal class TimerStarter(
    private val fragment: OngoingCallFragment,
    private val scope: CoroutineScope,
) {
    fun start() {
        fragment.viewModel.value.ticker(1.seconds)
            .onEach {
                TimerUpdater(fragment).update()
            }
            .launchIn(scope)
    }
}
