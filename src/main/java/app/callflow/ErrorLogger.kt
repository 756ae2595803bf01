/*
 * A single RxJava error consumer that logs any throwable through Timber at error level with a
 * fixed message.
 */
package app.callflow

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ErrorLogger : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    Timber.e(throwable, "Error when starting")
  }
}
