package app.call2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import io.fullview.fullview_sdk.services.ForegroundService

/**
 * Connects a foreground service to the call service, which then tells it of every state change.
 */
class ForegroundServiceConnection(private val service: ForegroundService) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder of any other type is ignored and leaves the service unlinked.
        val serviceBinder = binder as? ServiceBinder ?: return
        service.serviceBinder = serviceBinder
        serviceBinder.service.foregroundServices.add(service)
        // Pushes the current state at once, so the service does not wait for the next change.
        service.onCallStateChanged(serviceBinder.service.state)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Removed before the binder is cleared, since the binder is the only route to the list.
        service.serviceBinder?.service?.foregroundServices?.remove(service)
        service.serviceBinder = null
    }
}
