/*
 * Returns the session held by a SessionGetter by reading its property rather than invoking it.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment

internal class SessionHolderGetter(private val holder: SessionGetter) : Function0<FullviewFragment> {
  override fun invoke(): FullviewFragment = holder.session
}
