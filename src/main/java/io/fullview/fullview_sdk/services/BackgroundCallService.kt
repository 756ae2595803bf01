/*
 * Owns the call client, which is created in onCreate, and keeps the call's DailyState. Every
 * change goes through updateState, which replaces the state and then notifies the registered
 * listeners followed by the foreground services. Binding hands out a ServiceBinder for this
 * service. A start intent with action_leave hangs up, and onDestroy releases the client.
 */
package io.fullview.fullview_sdk.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.viewModelScope
import app.call2.CallEventListener
import app.call2.ServiceBinder
import app.callflow.CallUpdateListener
import app.callflow.DailyState
import app.callflow.InputState
import app.callflow.EndCoBrowseCollector
import co.daily.CallClient
import co.daily.model.AvailableDevices
import co.daily.model.CallState
import co.daily.model.Participant
import io.fullview.fullview_sdk.FullviewFragment
import kotlinx.coroutines.launch

/**
 * Bound service that owns the call client and the call's state, and tells every listener and every
 * running foreground service when that state changes.
 */
class BackgroundCallService : Service() {
    var callClient: CallClient? = null
    /**
     * Linked sets keep registration order for notifications and ignore a second add of the same
     * object.
     */
    val listeners: MutableSet<CallUpdateListener> = linkedSetOf()
    val foregroundServices: MutableSet<ForegroundService> = linkedSetOf()
    var mediaProjectionData: Intent? = null
    var session: FullviewFragment? = null
    var state = DailyState(
        CallState.initialized,
        InputState(false, false, false),
        InputState(false, false, false),
        null,
        emptyMap(),
        AvailableDevices(),
        null,
        false
    )
        /**
         * Only updateState writes the state, so each change reaches every registered listener.
         */
        private set

    override fun onCreate() {
        super.onCreate()
        // The event listener gets this service, so client events can update the state kept here.
        callClient = CallClient(applicationContext).apply { addListener(CallEventListener(this@BackgroundCallService)) }
    }

    override fun onBind(intent: Intent?): IBinder = ServiceBinder(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "action_leave") hangUp()
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * Ends the session's co-browse on the backend and leaves the call (the notification's and the
     * hub's hang-up).
     */
    fun hangUp() {
        // The backend co-browse is ended only when a session with a view model is set; the call is
        // left either way.
        session?.viewModel?.let { viewModel -> viewModel.viewModelScope.launch { EndCoBrowseCollector(viewModel).collect() } }
        callClient?.leave {}
    }

    fun updateState(change: (DailyState) -> DailyState) {
        state = change(state)
        // Both sets are copied into a list first, so a listener that adds or removes itself during
        // the callback does not disturb the loop.
        for (listener in listeners.toList() + foregroundServices.toList()) {
            listener.onCallStateChanged(state)
        }
    }

    fun refreshState() {
        val client = callClient ?: return
        // Does nothing before onCreate or after onDestroy, while callClient is null.
        updateState { it.copy(allParticipants = client.participants().all) }
    }

    fun onLocalParticipant(participant: Participant) {
        updateState { it.copy(localParticipantTrack = participant.media?.camera?.track) }
    }

    override fun onDestroy() {
        // Clearing the client after releasing it makes later hangUp and refreshState calls do
        // nothing.
        callClient?.release()
        callClient = null
        super.onDestroy()
    }
}
