/*
 * A function object that returns the same session it was constructed with.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment

internal class SessionGetter(val session: FullviewFragment) :
    Function0<FullviewFragment> {
  override fun invoke() = session
}
