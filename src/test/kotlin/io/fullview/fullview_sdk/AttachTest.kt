/*
 * Robolectric tests of attaching the SDK: to one activity, to the application so that new
 * activities get its fragment, across a registered call that moves to a new activity, and to a
 * Flutter host. The SDK fragment is found through the fragment injector id. idle runs queued
 * main-looper work, so fragment transactions have finished before each assertion. Small activity
 * classes serve as distinct hosts; one nests its surface two frames deep, as a Flutter layout
 * does.
 */
package io.fullview.fullview_sdk

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import co.daily.model.CallState
import incoming.IncomingCallFragment
import io.fullview.fullview_sdk.helpers.ScreenshotHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import timer.OngoingCallFragment

/**
 * Two empty activity classes, so the tests can tell host activities apart by class.
 */
class FirstActivity : FragmentActivity()

class SecondActivity : FragmentActivity()

/** Stands in for the Flutter engine's surface, found by its class name. */
class FlutterSurfaceView(context: Context) : SurfaceView(context)

class FlutterHostActivity : FragmentActivity() {
    lateinit var surface: FlutterSurfaceView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surface = FlutterSurfaceView(this)
        // The surface sits inside a nested FrameLayout, so the SDK has to search below the content
        // root to find it.
        setContentView(FrameLayout(this).apply { addView(FrameLayout(context).apply { addView(surface) }) })
    }
}

@RunWith(RobolectricTestRunner::class)
class AttachTest {
    /**
     * Runs everything posted to the main looper, including pending fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null when no SDK fragment was placed in this activity.
     */
    private fun FragmentActivity.sdk() =
        supportFragmentManager.findFragmentById(R.id.fullview_fragment_injector) as FullviewFragment?

    @Test
    fun attachInjectsTheFragmentAndReplaysAttached() {
        // setup takes the activity through create, start, resume and visible before attach is
        // called.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()

        Fullview.getInstance().attach(activity, HostType.NATIVE)
        idle()

        val fragment = activity.sdk()
        assertNotNull(fragment!!.requireView().findViewById(R.id.fullview_container))
        // The last replayed session state has to be ATTACHED, read from the replay cache without
        // collecting.
        assertEquals(FullviewSessionState.ATTACHED, Fullview.getInstance().getSessionState().replayCache.last())
        controller.destroy()
    }

    @Test
    fun attachingTheApplicationGivesEachNewActivityClassTheSdkAndDetachesTheEarlierOne() {
        // The application is attached with a null host type; the first activity's fragment must
        // still report NATIVE.
        Fullview.getInstance().attach(RuntimeEnvironment.getApplication(), null)
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup()
        idle()
        val firstSdk = first.get().sdk()!!
        assertEquals(HostType.NATIVE, firstSdk.hostType)

        val second = Robolectric.buildActivity(SecondActivity::class.java).setup()
        idle()
        assertNotNull(second.get().sdk())
        first.destroy()
        idle()
        // Once the first activity is destroyed, its fragment is either detached or no longer
        // added.
        assertTrue(firstSdk.isDetached || !firstSdk.isAdded)

        val again = Robolectric.buildActivity(FirstActivity::class.java).setup()
        idle()
        assertNotNull(again.get().sdk())
        // Closing the newer activity hands the SDK back to the earlier one, whose fragment stays.
        again.destroy()
        idle()
        // The second activity's fragment must be attached again and be the one that Fullview
        // holds.
        val secondSdk = second.get().sdk()!!
        assertTrue(secondSdk.isAdded && !secondSdk.isDetached)
        assertSame(secondSdk, Fullview.getInstance().fullviewFragment)
        second.destroy()
    }

    @Test
    fun anActivityOpenedAfterRegisterJoinsTheCallAndItsHangUpEndsTheCoBrowse() {
        Fullview.getInstance().attach(RuntimeEnvironment.getApplication(), null)
        val host = Host()
        var second: ActivityController<SecondActivity>? = null
        try {
            val customer = host.registered()
            val firstAccess = customer.access
            second = Robolectric.buildActivity(SecondActivity::class.java).setup()
            // The host's own activity is paused and stopped, leaving the second activity in front.
            host.controller.pause().stop()
            // The new activity's SDK connects its own access hub.
            host.await { customer.access !== firstAccess && customer.access?.isOpen == true }

            // After the backend invites the customer, the incoming-call screen has to appear in
            // the second activity's container.
            host.backend.invite(customer)
            val sdk = second.get().sdk()!!
            host.await { second.get().supportFragmentManager.findFragmentById(R.id.fullview_container) is IncomingCallFragment }
            sdk.incomingCallFragment.requireView().findViewById<View>(R.id.accept).performClick()
            // Accepting has to both join the call client and make the backend receive an update
            // with webRTCStatus set to ongoing.
            host.await { host.callService.callClient?.callState() == CallState.joined && host.backend.participantUpdates.any { it["webRTCStatus"]?.asString == "ongoing" } }
            host.await { second.get().supportFragmentManager.findFragmentById(R.id.fullview_container) is OngoingCallFragment }
            host.idle()
            sdk.ongoingCallFragment.requireView().findViewById<View>(R.id.hang_up).performClick()
            // The hang-up passes once the end-co-browse endpoint was requested and the session
            // state has reached CO_BROWSE_ENDED.
            host.await { "/access/api/customers/end-co-browse" in host.backend.requests && host.state() == FullviewSessionState.CO_BROWSE_ENDED }
        } finally {
            // The nested finally destroys the second activity even when closing the host throws.
            try { host.close() } finally { second?.destroy() }
        }
    }

    @Test
    fun aFlutterHostIsCapturedFromItsSurfaceAndRegistersNoCallbacks() {
        val flutter = Robolectric.buildActivity(FlutterHostActivity::class.java).setup()
        Fullview.getInstance().attach(flutter.get(), HostType.FLUTTER)
        idle()
        val sdk = flutter.get().sdk()!!
        // The SDK has to find the Flutter surface through the nested layout.
        assertSame(flutter.get().surface, sdk.flutterSurfaceView)

        var shot: Bitmap? = null
        // For a FLUTTER host the screenshot is taken with the SDK's buffer and surface; the
        // callback has run once the looper is idle.
        ScreenshotHelpers.takeScreenshot(sdk.hostType, flutter.get(), sdk.bitmapBuffer, sdk.flutterSurfaceView) { shot = it }
        idle()
        // The screenshot has to match the bitmap buffer in width and height.
        assertEquals(sdk.bitmapBuffer.width, shot!!.width)
        assertEquals(sdk.bitmapBuffer.height, shot!!.height)

        val other = Robolectric.buildActivity(SecondActivity::class.java).setup()
        idle()
        // After a FLUTTER attach to one activity, another activity gets no SDK fragment.
        assertNull(other.get().sdk())
        other.destroy()
        flutter.destroy()
    }
}
