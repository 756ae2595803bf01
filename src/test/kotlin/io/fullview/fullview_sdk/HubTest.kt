/*
 * Robolectric tests of the ongoing-call hub shown during an active co-browse in the default
 * layout. hub() activates a co-browse for an organisation and waits until the OngoingCallFragment
 * in the container reports a joined call. Tests then check the agent name and running timer, the
 * input toggles and their icons, and whether the toggles show for each organisation's config. They
 * also check opening the camera screen, the screen-capture request and share tint, hang-up, and
 * the hub fading after five idle seconds. org-plain is the organisation these tests expect to hide
 * the audio and video toggles.
 */
package io.fullview.fullview_sdk

import android.graphics.PorterDuffColorFilter
import android.media.projection.MediaProjectionManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.camera.CameraFragment
import co.daily.model.CallState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Backend
import timer.OngoingCallFragment

@RunWith(RobolectricTestRunner::class)
class HubTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** The co-browse as the user reaches it, with the hub shown and joined. */
    private fun hub(organisationId: String = "org-demo"): OngoingCallFragment {
        host.active(organisationId)
        // The safe cast keeps the wait going while another fragment, such as the invitation
        // screen, still fills the container.
        host.await {
            (host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) as? OngoingCallFragment)
                ?.viewModel?.value?.dailyStates?.value?.status == CallState.joined
        }
        host.idle()
        return host.fragment.ongoingCallFragment
    }

    private fun OngoingCallFragment.view(id: Int): View = requireView().findViewById(id)
    /**
     * Identifies an icon by the resource id its drawable was created from.
     */
    private fun ImageButton.icon() = shadowOf(drawable).createdFromResId

    @Test
    fun theHubShowsTheAgentAndARunningTimer() {
        val hub = hub()
        assertEquals(Backend.AGENT_NAME, (hub.view(R.id.agent_name) as TextView).text)
        val timer = hub.view(R.id.timer) as TextView
        // Waits for the timer to show two elapsed seconds as mm:ss.
        host.await { timer.text == "00:02" }
        host.timerStopsWhilePaused(timer)
    }

    @Test
    fun theInputTogglesSwitchTheCallsInputsAndTheirIconsFollow() {
        val hub = hub()
        val camera = hub.view(R.id.toggle_camera) as ImageButton
        val mic = hub.view(R.id.toggle_mic) as ImageButton
        // The camera starts off.
        assertEquals(R.drawable.baseline_videocam_off_24, camera.icon())

        camera.performClick()
        mic.performClick()
        // The icons update asynchronously, so both new icons are awaited together.
        host.await { camera.icon() == R.drawable.baseline_videocam_24 && mic.icon() == R.drawable.baseline_mic_24 }
        val inputs = host.callService.callClient!!.inputs()
        assertTrue(inputs.camera.isEnabled && inputs.microphone.isEnabled)
        // The user's own video shows once its track exists.
        assertEquals(View.VISIBLE, hub.hostVideoView.visibility)
    }

    @Test
    fun withoutAudioAndVideoInTheConfigTheTogglesStayHidden() {
        val hub = hub("org-plain")
        assertEquals(View.GONE, hub.view(R.id.toggle_camera).visibility)
        assertEquals(View.GONE, hub.view(R.id.toggle_mic).visibility)
        // The screen-share button stays visible even when both toggles are hidden.
        assertEquals(View.VISIBLE, hub.view(R.id.screen_share).visibility)
    }

    @Test
    fun theCameraButtonOpensTheCameraScreen() {
        hub().view(R.id.share_camera).performClick()
        host.idle()
        assertTrue(host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) is CameraFragment)
        // The host fragment must flag the camera as active once the camera screen shows.
        assertTrue(host.fragment.isCameraActive)
    }

    @Test
    fun theScreenShareButtonAsksForCaptureAndItsTintTellsOnFromOff() {
        // Overlay drawing is set to allowed before the hub opens; the click is then expected to
        // request screen capture.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        val hub = hub()
        val share = hub.view(R.id.screen_share) as ImageButton
        // The tint before sharing is the off colour.
        val off = (share.colorFilter as PorterDuffColorFilter).color
        share.performClick()
        val capture = host.activity.getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent()
        // Drains activities started for result; one must match the system's screen-capture intent
        // under filterEquals, which compares action, data, type, class and categories.
        val asked = generateSequence { shadowOf(host.activity).nextStartedActivityForResult }.toList()
        assertTrue(asked.any { it.intent.filterEquals(capture) })

        // Starting screen share directly on the call client must turn the tint to the dark gray
        // colour.
        host.callService.callClient!!.startScreenShare(android.content.Intent()) {}
        host.await { (share.colorFilter as PorterDuffColorFilter).color != off }
        assertEquals(host.activity.getColor(R.color.fullview_ios_dark_gray), (share.colorFilter as PorterDuffColorFilter).color)
    }

    @Test
    fun hangUpEndsTheCoBrowse() {
        hub().view(R.id.hang_up).performClick()
        // Hang-up must both send end-co-browse to the Backend and move the session to
        // CO_BROWSE_ENDED.
        host.await { "/access/api/customers/end-co-browse" in host.backend.requests && host.state() == FullviewSessionState.CO_BROWSE_ENDED }
    }

    @Test
    fun theHubFadesAfterFiveSecondsWithoutATouchAndATouchBringsItBack() {
        val hub = hub()
        // Waits up to nine seconds so the five-second fade to half alpha has room to happen.
        host.await(9000) { hub.hubView.alpha == 0.5f }

        val now = SystemClock.uptimeMillis()
        // A down event at (1,1) on the hub must restore full alpha.
        hub.hubView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        host.await { hub.hubView.alpha == 1f }
    }
}
