/*
 * Drives the hub fade: combine emits whenever the one-second ticker or lastInteraction emits, and
 * each combined value is passed to a new HubFadeController's fade.
 */
package timer

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlin.time.Duration.Companion.seconds

internal class HubFadeCollector(
    private val fragment: OngoingCallFragment,
) {
    suspend fun collect() {
        val viewModel = fragment.viewModel.value
        viewModel.ticker(1.seconds).combine(viewModel.lastInteraction) { unit, lastInteraction ->
            LastInteractionCombiner().combine(unit, lastInteraction)
        }.collectLatest {
            HubFadeController(fragment).fade(it)
        }
    }
}
