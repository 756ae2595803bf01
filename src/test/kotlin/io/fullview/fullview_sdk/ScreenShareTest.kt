/*
 * Exercises screen sharing under Robolectric. share() takes the host to an active co-browse with a
 * joined call, taps the screen-share button and answers each screen started for result through the
 * activity's shadow. It then builds the started ScreenShareService by hand, because Robolectric
 * only records started services. The tests check the call client's screen-video input, the
 * service's foreground and stopped state, and the overlay SurfaceViews found in the window
 * manager, whose frames are read through the SurfaceFrames shadow.
 */
package io.fullview.fullview_sdk

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import android.view.WindowManagerGlobal
import app.call2.DrawOverlay
import co.daily.model.CallState
import io.fullview.fullview_sdk.services.ScreenShareService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScreenShareTest {
    private val host = Host()
    private var service: ServiceController<ScreenShareService>? = null
    /**
     * Intents the share flow started for result, in order; this includes the overlay settings
     * screen when permission was missing.
     */
    private var asked = listOf<Intent>()

    @After
    fun tearDown() = host.close()

    private val client get() = host.callService.callClient!!
    /**
     * Reads the private mViews list of WindowManagerGlobal, which holds the views added to
     * windows, and keeps the SurfaceViews, so an empty result means no overlay is attached.
     */
    private fun overlays() = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filterIsInstance<SurfaceView>()

    /** Taps the hub's screen-share button, answers the capture screen, and runs the service it starts. */
    private fun share(): String {
        val coBrowseId = host.active()
        // The button is tapped only after the call has joined, because the call client refuses to
        // start a screen share outside a joined call.
        host.await { host.fragment.ongoingCallFragment.viewModel.value.dailyStates.value?.status == CallState.joined }
        host.fragment.ongoingCallFragment.requireView().findViewById<View>(R.id.screen_share).performClick()
        asked = listOf(shadowOf(host.activity).nextStartedActivityForResult.intent)
        // The capture screen is asked for once the overlay settings screen returns.
        if (asked.single().action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
            // The settings screen is answered as cancelled, and the flow must still ask for the
            // capture screen next.
            shadowOf(host.activity).receiveResult(asked.single(), Activity.RESULT_CANCELED, null)
            asked += shadowOf(host.activity).nextStartedActivityForResult.intent
        }
        shadowOf(host.activity).receiveResult(asked.last(), Activity.RESULT_OK, Intent("projection"))
        host.idle()
        // Drains every recorded service start and keeps the last one for ScreenShareService; last
        // throws if there is none, which fails the test.
        val started = generateSequence { shadowOf(host.application).nextStartedService }.last { it.component?.className == ScreenShareService::class.java.name }
        service = Robolectric.buildService(ScreenShareService::class.java, started).create().startCommand(0, 1)
        host.await { client.inputs().screenVideo.isEnabled }
        return coBrowseId
    }

    @Test
    fun anAcceptedCaptureStartsTheServiceInTheForegroundAndSharesOnce() {
        ShadowSettings.setCanDrawOverlays(false)
        share()
        assertTrue(host.callService.state.screenShareActive)
        assertTrue(shadowOf(service!!.get()).lastForegroundNotification != null)
        assertEquals(null, host.callService.mediaProjectionData)
        // Without overlay permission the settings screen was opened too, and no overlay shows.
        assertTrue(asked.any { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION })
        assertTrue(overlays().isEmpty())

        // Overlay permission granted while sharing: the service still stops cleanly.
        ShadowSettings.setCanDrawOverlays(true)
        service!!.destroy()
    }

    @Test
    fun aRefusedCaptureSharesNothing() {
        ShadowSettings.setCanDrawOverlays(true)
        host.active()
        host.fragment.requestScreenCapture()
        // With overlay permission given, the last screen started for result is the capture screen.
        val capture = generateSequence { shadowOf(host.activity).nextStartedActivityForResult }.last()
        shadowOf(host.activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)
        host.idle()
        assertFalse(host.callService.state.screenShareActive)
    }

    @Test
    fun theOverlayDrawsTheAgentsHighlightAndClearsItAfterThreeSeconds() {
        ShadowSettings.setCanDrawOverlays(true)
        val coBrowseId = share()
        val overlay = SurfaceFrames.of(overlays().single())
        host.backend.highlight(coBrowseId, 10, 20)
        // The recorded drawing of the last posted frame names LINE_TO once the highlight path is
        // drawn.
        host.await { overlay.frame?.description?.contains("LINE_TO") == true }

        val drawn = overlay.posted
        // Needs a frame posted after the highlighted one with no path in it, and passes a larger
        // await argument to leave time for the three-second clear.
        host.await(5000) { overlay.posted > drawn && overlay.frame?.description?.contains("Path") == false }
    }

    @Test
    fun pressingScreenShareAgainStopsItAndTheServiceAndItsOverlay() {
        ShadowSettings.setCanDrawOverlays(true)
        val coBrowseId = share()
        host.fragment.ongoingCallFragment.requireView().findViewById<View>(R.id.screen_share).performClick()
        host.await { !client.inputs().screenVideo.isEnabled && !host.callService.state.screenShareActive }
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)

        service!!.destroy()
        assertTrue(overlays().isEmpty())
        // The agent's next highlight no longer reaches the stopped service.
        host.backend.highlight(coBrowseId, 10, 20)
        host.backend.moveCursor(coBrowseId, 1, 1)
        // The cursor is sent after the highlight on the same collector connection, so its arrival
        // in the view model means the highlight has been received too.
        host.await { host.fragment.viewModel.cursor.value != null }
        assertNull(ReflectionHelpers.getField<DrawOverlay>(service!!.get(), "drawView").highlightState.value)
    }
}
