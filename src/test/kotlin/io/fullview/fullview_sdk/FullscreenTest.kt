/*
 * Parameterized Robolectric tests that run once for each of two hub layouts, LOCKED_FULLSCREEN and
 * FULLSCREEN. screen() activates a co-browse in that layout and waits until the CallFragment in
 * the container reports a joined call. It then checks that the fragment's hubLayout matches. The
 * tests cover the video placeholders, the input toggles and their icons, the switch between start
 * and stop screen-share, the timer (with no screenshots) and teardown when the agent ends.
 */
package io.fullview.fullview_sdk

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.call.CallFragment
import co.daily.model.CallState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(ParameterizedRobolectricTestRunner::class)
class FullscreenTest(private val layout: HubLayout) {
    companion object {
        /**
         * The name pattern puts the layout into each test's name, and each array holds the single
         * constructor argument.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun layouts() = listOf(arrayOf<Any>(HubLayout.LOCKED_FULLSCREEN), arrayOf<Any>(HubLayout.FULLSCREEN))
    }

    private val host = Host()

    @After
    fun tearDown() = host.close()

    private fun screen(): CallFragment {
        host.active(layout = layout)
        // The safe cast yields null while another fragment fills the container, so the wait
        // continues until the CallFragment itself reports joined.
        host.await {
            (host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) as? CallFragment)
                ?.viewModel?.value?.dailyState?.value?.status == CallState.joined
        }
        host.idle()
        return host.fragment.fullscreenFragment.also { assertEquals(layout, it.hubLayout) }
    }

    private fun CallFragment.view(id: Int): View = requireView().findViewById(id)

    @Test
    fun eachVideoShowsItsLayoutOrItsDisabledLayoutWithoutATrack() {
        val screen = screen()
        // With no tracks yet, both the host and agent disabled layouts show.
        assertEquals(View.VISIBLE, screen.hostVideoDisabledLayout.visibility)
        assertEquals(View.VISIBLE, screen.agentVideoDisabledLayout.visibility)

        screen.view(R.id.toggle_camera).performClick()
        // Turning the camera on replaces the host's disabled layout with the enabled one and shows
        // its video view.
        host.await { screen.hostVideoEnabledLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.hostVideoDisabledLayout.visibility)
        assertEquals(View.VISIBLE, screen.hostVideoView.visibility)
    }

    @Test
    fun theInputTogglesSwitchTheCallsInputsAndTheirIconsFollow() {
        val screen = screen()
        val mic = screen.view(R.id.toggle_mic) as ImageButton
        // The mic starts off; the icon is identified by the resource its drawable was created
        // from.
        assertEquals(R.drawable.baseline_mic_off_24, shadowOf(mic.drawable).createdFromResId)
        mic.performClick()
        host.await { shadowOf(mic.drawable).createdFromResId == R.drawable.baseline_mic_24 }
        assertTrue(host.callService.callClient!!.inputs().microphone.isEnabled)
    }

    @Test
    fun exactlyOneOfStartAndStopScreenShareShows() {
        val screen = screen()
        assertEquals(View.VISIBLE, screen.startScreenShareButtonLayout.visibility)
        assertEquals(View.GONE, screen.stopScreenShareButtonLayout.visibility)

        // Passing screen-share permission through the service binder starts sharing, so only the
        // stop button shows.
        host.fragment.serviceBinder!!.onScreenSharePermission(Intent())
        host.await { screen.stopScreenShareButtonLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.startScreenShareButtonLayout.visibility)

        screen.stopScreenShareButtonLayout.performClick()
        // Clicking stop must bring the start button back.
        host.await { screen.startScreenShareButtonLayout.visibility == View.VISIBLE }
    }

    @Test
    fun theTimerRunsAndNoScreenshotsAreTaken() {
        val screen = screen()
        val timer = screen.view(R.id.timer) as TextView
        host.await { timer.text == "00:02" }
        // After two seconds on the timer, the full-screen layouts must not have sent any full
        // snapshot.
        assertTrue(host.backend.events.none { it.type == "RRWebFullSnapshot" })
        // Pausing the activity freezes the timer text, and resuming restarts it.
        host.timerStopsWhilePaused(timer)
    }

    @Test
    fun whenTheSessionEndsTheScreenLosesItsBinderAndGoes() {
        val screen = screen()
        host.backend.endCoBrowseAsAgent(host.backend.customer("user-1"))
        host.await { host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) == null }
        // The screen reference held from before the end must have dropped its service binder.
        assertNull(screen.serviceBinder)
    }
}
