package io.fullview.fullview_sdk

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttachTest {
    @Test
    fun attachInjectsTheFragmentAndReplaysAttached() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()

        Fullview.getInstance().attach(activity, HostType.NATIVE)
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fullview_fragment_injector)
        assertTrue(fragment is FullviewFragment)
        assertNotNull(fragment!!.requireView().findViewById(R.id.fullview_container))
        assertEquals(FullviewSessionState.ATTACHED, Fullview.getInstance().getSessionState().replayCache.last())
        controller.destroy()
    }
}
