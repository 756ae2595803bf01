/*
 * RxJava error consumer that logs each failed recurring heartbeat through Timber at error level.
 */
package app.callflow

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object HeartbeatErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Error when sending recurring heartbeat")
    }
}
