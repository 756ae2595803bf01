/*
 * Runs a HeartbeatTask for the view model every 15 seconds, starting at once. It keeps going for
 * as long as the collecting coroutine stays active.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class HeartbeatCollector(private val viewModel: CoBrowseViewModel) {
  // Waits for the initial delay, then emits once per period forever.
  private fun ticker(initialDelay: Duration, period: Duration): Flow<Unit> = flow {
    delay(initialDelay)
    // The loop never ends by itself and stops only when the collecting coroutine is cancelled.
    while (true) {
      emit(Unit)
      delay(period)
    }
  }

  internal suspend fun collect() {
    // A zero initial delay makes the first task run immediately. With collectLatest, a task still
    // running at the next tick is cancelled.
    ticker(Duration.ZERO, 15.toDuration(DurationUnit.SECONDS)).collectLatest { HeartbeatTask(viewModel).run() }
  }
}
