package io.fullview.fullview_sdk

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import io.fullview.fullview_sdk.services.BackgroundCallService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import app.data.HubConnections
import com.microsoft.signalr.HubConnectionState
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import standin.Backend

/**
 * A host activity with the SDK attached, the backend stand-in running, and the call service bound
 * as Android binds it for the host.
 */
class Host(val backend: Backend = Backend().start()) {
    val application: Application = RuntimeEnvironment.getApplication()
    /**
     * All binds of BackgroundCallService from the SDK are routed to this one instance, so tests
     * can inspect the same call client the SDK drives.
     */
    val callService: BackgroundCallService = Robolectric.setupService(BackgroundCallService::class.java)
    val controller: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    val activity: FragmentActivity get() = controller.get()
    val fullview: Fullview = Fullview.getInstance()
    /**
     * Only valid after attach has added FullviewFragment; before that the cast fails.
     */
    val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fullview_fragment_injector) as FullviewFragment

    init {
        // A connection still starting when an earlier test's stand-in stopped reports its failure
        // here, with no one left to receive it.
        RxJavaPlugins.setErrorHandler { }
        // A fresh app process: the SDK's process-wide flows start empty and no user is registered,
        // whatever an earlier test left behind.
        KoinApp.sessionRepository.apply { listOf(mutableSessionStates, mutableQueuePositions, mutableLayoutChanges).forEach { it.resetReplayCache() } }
        KoinApp.accessRepository.mutableRegisteredUser.resetReplayCache()
        // Fullview is a process-wide instance, and a leftover registered flag would make this
        // test's register be ignored, as a second register is.
        org.robolectric.util.ReflectionHelpers.setField(fullview, "registered", false)
        // Granted up front so camera, microphone and notification use never stops at a permission
        // prompt.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, BackgroundCallService::class.java), callService.onBind(null)
        )
        fullview.attach(activity, HostType.NATIVE)
        idle()
    }

    fun register(organisationId: String = "org-demo", userId: String = "user-1", layout: HubLayout = HubLayout.DEFAULT) =
        fullview.register(organisationId, userId, "device-$userId", "Ada", "$userId@example.org", Region.EU1, layout)

    /** Registers, has the agent invite, accepts on the invitation screen, and waits for the collector hub. */
    fun active(organisationId: String = "org-demo", layout: HubLayout = HubLayout.DEFAULT): String {
        // An invitation needs a registered customer whose access hub is open.
        val coBrowseId = backend.invite(registered(organisationId, layout = layout))
        await { activity.supportFragmentManager.findFragmentById(R.id.fullview_container) is incoming.IncomingCallFragment }
        fragment.incomingCallFragment.requireView().findViewById<android.view.View>(R.id.accept).performClick()
        // The state alone is not enough: the collector hub must also be open before the co-browse
        // is usable.
        await { state() is FullviewSessionState.CO_BROWSE_ACTIVE && backend.collector(coBrowseId)?.isOpen == true }
        return coBrowseId
    }

    fun state() = fullview.getSessionState().replayCache.lastOrNull()

    fun position() = fullview.getPositionInCoBrowseQueue().replayCache.lastOrNull()

    /** Registers and waits for IDLE with the access hub connected. */
    fun registered(organisationId: String = "org-demo", userId: String = "user-1", layout: HubLayout = HubLayout.DEFAULT): Backend.Customer {
        register(organisationId, userId, layout)
        await { state() == FullviewSessionState.IDLE && backend.customers.any { it.externalId == userId && it.access?.isOpen == true } }
        return backend.customer(userId)
    }

    /**
     * Real time up to which the main looper's clock has been advanced. It starts at construction.
     */
    private var synced = System.currentTimeMillis()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, failing after the timeout. */
    fun await(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The condition is checked before any time passes, so an already true condition
            // returns without touching the looper.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            // The main looper's clock follows the real one, so delays posted to it come due.
            val now = System.currentTimeMillis()
            // Advances by the real time elapsed since the last sync. For example, 20 ms slept
            // moves the looper 20 ms, so a 5000 ms delay comes due after about five real seconds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - synced))
            synced = now
        }
    }

    /** Lets the given time pass on the main looper's clock as in real time. */
    fun pass(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // The timeout exceeds the wait by a second so that reaching the end time, not the timeout,
        // ends the loop.
        await(millis + 1000) { System.currentTimeMillis() >= end }
    }

    /** Pauses the host: the timer stops ticking; resumed, it runs on. */
    fun timerStopsWhilePaused(timer: android.widget.TextView) {
        controller.pause()
        // A marker text: any tick while paused would overwrite it.
        timer.text = "paused"
        // 1.5 s of looper time passes; a running timer would have rewritten the text.
        pass(1500)
        org.junit.Assert.assertEquals("paused", timer.text)
        controller.resume()
        await { timer.text != "paused" }
    }

    fun close() {
        // The nested finally blocks make sure the activity is destroyed and the backend closed
        // even if the wait or logout throws. The backend is closed last.
        try {
            // A hub connection that is still starting is left to finish before the user logs out.
            await {
                listOf(HubConnections.accessConnectionOrNull, HubConnections.collectorConnectionOrNull)
                    .none { it?.connectionState == HubConnectionState.CONNECTING }
            }
            // Logout runs before destroy so the hubs close while the fragment still exists; idle
            // lets that work run.
            fullview.logout()
            idle()
        } finally {
            try {
                controller.destroy()
            } finally {
                backend.close()
            }
        }
    }
}
