package app.call

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Emits Unit after the initial delay and then once every period.
internal class TickFlowCollector(private val initialDelay: Duration, private val periodDelay: Duration) {
    /**
     * Never returns normally; it ends only when the collecting coroutine is cancelled or emit
     * throws.
     */
    suspend fun collect(collector: FlowCollector<Unit>) {
        delay(initialDelay)
        while (true) {
            collector.emit(Unit)
            delay(periodDelay)
        }
    }
}
