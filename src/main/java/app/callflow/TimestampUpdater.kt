/*
 * Records the current wall-clock time as the session view model's last activity.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment

internal class TimestampUpdater(private val session: FullviewFragment) {
  fun update() {
    session.viewModel.mutableLastActivity.apply {
      val time = System.currentTimeMillis()
      // Retries compareAndSet until it succeeds, so a concurrent change between reading and
      // writing does not drop this update.
      do {} while (!compareAndSet(value, time))
    }
  }
}
