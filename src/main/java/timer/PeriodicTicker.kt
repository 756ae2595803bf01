package timer

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits a `Unit` tick after the initial delay, then repeats at a fixed period forever.
 */
class PeriodicTicker(
    private val initialDelay: Duration,
    private val period: Duration,
) {
    fun ticks(): Flow<Unit> =
        flow {
            // The first tick waits for initialDelay; with a zero delay it is emitted immediately.
            delay(initialDelay)
            // Never completes on its own; the collector must cancel it. Intervals are at least
            // period plus the time the collector spends on each tick.
            while (true) {
                emit(Unit)
                delay(period)
            }
        }
}
