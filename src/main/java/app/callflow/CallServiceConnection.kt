/*
 * Links the session to the background call service. On connect, it stores the service's binder on
 * the session and attaches the session to it. On disconnect, it clears that binder.
 */
package app.callflow

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.call2.ServiceBinder
import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.services.BackgroundCallService

internal class CallServiceConnection(private val session: FullviewFragment) : ServiceConnection {
  override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
    // Only components whose short class name contains BackgroundCallService's simple name are
    // handled, and all others are ignored.
    if (name?.shortClassName?.contains(BackgroundCallService::class.simpleName.toString()) == true) {
      // The cast throws if the binder is null or is not a ServiceBinder.
      session.serviceBinder = binder!! as ServiceBinder
      session.serviceBinder?.attachSession(session)
    }
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    if (name?.shortClassName?.contains(BackgroundCallService::class.simpleName.toString()) == true) {
      session.serviceBinder = null
    }
  }
}
