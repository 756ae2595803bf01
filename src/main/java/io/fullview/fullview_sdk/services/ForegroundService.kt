/*
 * Runs a call-related foreground service that shows a notification and stays bound to
 * BackgroundCallService. onCreate makes a low-importance channel and builds a notification that
 * opens the app's launch activity and carries a hang-up action sending "action_leave" to
 * BackgroundCallService. It then binds to that service through a ForegroundServiceConnection.
 * onStartCommand reads the notification built there, so it relies on onCreate having run first.
 * onDestroy removes this instance from the bound service's foregroundServices and unbinds.
 */
package io.fullview.fullview_sdk.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.callflow.CallUpdateListener
import app.call2.ForegroundServiceConnection
import app.call2.ServiceBinder
import io.fullview.fullview_sdk.R

abstract class ForegroundService(
    private val channelId: String,
    private val channelName: String,
) : Service(), CallUpdateListener {
    /**
     * Only read in onDestroy; while it is null, the removal from foregroundServices is skipped.
     */
    var serviceBinder: ServiceBinder? = null
    private lateinit var notification: Notification

    private val connection = ForegroundServiceConnection(this)

    /**
     * Returning null means no client can bind to these services; they can only be started.
     */
    final override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        val mNotificationManager = getSystemService(NotificationManager::class.java)
        val importance = NotificationManager.IMPORTANCE_LOW

        val mChannel = NotificationChannel(channelId, channelName, importance)

        // Register the channel with the system. You can't change the importance or other
        // notification behaviors after this.
        mNotificationManager.createNotificationChannel(mChannel)

        val notificationIntent = packageManager.getLaunchIntentForPackage(applicationContext.packageName)

        val pendingIntent = PendingIntent.getActivity(this, 0,
            notificationIntent, PendingIntent.FLAG_IMMUTABLE
        )

        val leaveIntent = Intent(this, BackgroundCallService::class.java)
        leaveIntent.action = "action_leave"

        val leavePendingIntent = PendingIntent.getService(
            this, 0, leaveIntent,
            PendingIntent.FLAG_IMMUTABLE
        )



        notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo_white)
            .setContentTitle(resources.getString(R.string.service_notification_title))
            .setContentText(resources.getString(R.string.service_notification_message))
            .setShowWhen(true)
            .setContentIntent(pendingIntent)
            .addAction(
                NotificationCompat.Action(
                    0,
                    resources.getString(R.string.hangup_button),
                    leavePendingIntent
                )
            )
            .build()

        val callServiceIntent = Intent(this, BackgroundCallService::class.java)
        // BIND_AUTO_CREATE creates BackgroundCallService if it is not already running.
        val success = bindService(callServiceIntent, connection, BIND_AUTO_CREATE or BIND_ADJUST_WITH_ACTIVITY)

        if(!success)
        {
            // Throwing here makes creation of this service fail, so it never reaches
            // onStartCommand.
            throw RuntimeException("Failed to bind to call service")
        }
    }

    final override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // The foreground id and type come from a substring of the target class name; for example,
        // an intent for ScreenShareService gets id 4712. A null intent or an unmatched class name
        // makes no startForeground call.
        if(intent?.component?.className?.contains("ActiveCallService") == true) {
            // Each subclass has its own notification id, so stopping one leaves the other's shown.
            ServiceCompat.startForeground(
                this,
                4711,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0
            )
        }
        else if(intent?.component?.className?.contains("ScreenShareService") == true) {
            // The media projection type only exists from API 29; below that, type 0 is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(
                    this,
                    4712,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                )
            } else {
                ServiceCompat.startForeground(
                    this,
                    4712,
                    notification,
                    0
                )
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, and it may then
        // pass a null intent.
        return START_STICKY
    }

    /**
     * Errors from the call listener are ignored, and subclasses cannot override this.
     */
    final override fun onError(msg: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs before the unbind, while the connection made in onCreate is still bound.
        serviceBinder?.service?.foregroundServices?.remove(this)
        unbindService(connection)
    }
}
