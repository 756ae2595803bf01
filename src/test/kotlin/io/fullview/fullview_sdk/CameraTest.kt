/*
 * Robolectric tests of the camera screen that opens from the ongoing-call hub, run through a Host
 * that drives the SDK against the Backend. Each test first calls camera(). It activates a
 * co-browse, waits for the call to join, turns the camera on, waits for the local track and then
 * opens the camera screen. The tests then check the shown track, switching the facing mode, the
 * torch, the capture thread ending and the return to the hub. Camera frames are told apart from
 * hub screenshots by the object-fit style inside RRWebFullSnapshot payloads.
 */
package io.fullview.fullview_sdk

import android.view.View
import app.camera.CameraFragment
import co.daily.model.CallState
import co.daily.settings.FacingMode
import io.fullview.fullview_sdk.ui.ToggleImageButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import timer.OngoingCallFragment

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Host, which tearDown
     * closes.
     */
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /**
     * Snapshots carrying object-fit:contain count as camera frames, while backReturnsToTheHub
     * counts those with no object-fit at all as screenshots.
     */
    private fun cameraFrames() = host.backend.events.filter { it.type == "RRWebFullSnapshot" && it.payload.contains("object-fit:contain") }

    /** The camera screen as the hub's camera button opens it, with the camera on. */
    private fun camera(): CameraFragment {
        host.active()
        // The camera toggle is pressed only once the hub reads joined, and the wait on the local
        // track confirms the camera is on before share_camera is clicked.
        host.await { host.fragment.ongoingCallFragment.viewModel.value.dailyStates.value?.status == CallState.joined }
        host.fragment.ongoingCallFragment.requireView().findViewById<View>(R.id.toggle_camera).performClick()
        host.await { host.callService.state.localParticipantTrack != null }
        host.fragment.ongoingCallFragment.requireView().findViewById<View>(R.id.share_camera).performClick()
        host.idle()
        // The !! fails the test if share_camera left no camera fragment on the host fragment.
        return host.fragment.cameraFragment!!
    }

    @Test
    fun theCameraTrackShowsAndItsFramesReachTheAgent() {
        val camera = camera()
        val shown = camera.requireView().findViewById<co.daily.view.VideoView>(R.id.daily_main)
        // The main video view must hold a track equal to the call service's local participant
        // track.
        assertEquals(host.callService.state.localParticipantTrack, shown.track)
        host.await { cameraFrames().isNotEmpty() }
        val meta = host.backend.events.indexOfLast { it.type == "RRWebMeta" }
        // The last RRWebMeta must come before the first camera frame in the event log; the await
        // above ensures indexOf finds that frame.
        assertTrue(meta < host.backend.events.indexOf(cameraFrames().first()))
    }

    @Test
    fun switchCameraFlipsTheFacingMode() {
        val camera = camera()
        // A lambda, so each await re-reads the call client's current camera settings.
        val inputs = { host.callService.callClient!!.inputs().camera.settings.facingMode }
        // The camera starts facing the user, and each switch_camera click flips between user and
        // environment, checked in both directions.
        assertEquals(FacingMode.user, inputs())
        camera.requireView().findViewById<View>(R.id.switch_camera).performClick()
        host.await { inputs() == FacingMode.environment }
        camera.requireView().findViewById<View>(R.id.switch_camera).performClick()
        host.await { inputs() == FacingMode.user }
    }

    @Test
    fun flashTogglesTheTorchAndItsIcon() {
        val flash = camera().requireView().findViewById<ToggleImageButton>(R.id.flash)
        flash.performClick()
        host.idle()
        assertTrue(host.callService.callClient!!.inputs().camera.settings.torch)
        // The button's drawable must have been rebuilt from the flashlight-on resource.
        assertEquals(R.drawable.baseline_flashlight_on_24, shadowOf(flash.drawable).createdFromResId)
    }

    @Test
    fun whenTheAgentEndsOnTheCameraScreenItsCaptureThreadStops() {
        // captureThread is read by reflection, and it must be alive while the camera screen shows.
        val thread = ReflectionHelpers.getField<android.os.HandlerThread>(camera(), "captureThread")
        assertTrue(thread.isAlive)
        host.backend.endCoBrowseAsAgent(host.backend.customer("user-1"))
        // An end from the agent side must both clear the camera fragment and let its capture
        // thread finish.
        host.await { host.fragment.cameraFragment == null && !thread.isAlive }
    }

    @Test
    fun backReturnsToTheHubAndSendsAFreshScreenshot() {
        val camera = camera()
        // Waiting for a camera frame first means the before count already covers screenshots sent
        // before the camera took over.
        host.await { cameraFrames().isNotEmpty() }
        val screenshots = { host.backend.events.count { it.type == "RRWebFullSnapshot" && !it.payload.contains("object-fit") } }
        val before = screenshots()

        camera.requireView().findViewById<View>(R.id.back_btn).performClick()
        host.idle()
        assertTrue(host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) is OngoingCallFragment)
        host.await { screenshots() > before }
        // The camera flag must be cleared once the hub is back.
        assertTrue(!host.fragment.isCameraActive)
    }
}
