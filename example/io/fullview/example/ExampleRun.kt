/*
 * Drives the example activity end to end under Robolectric. A Backend is started and the activity
 * is built with extras taken from system properties. Each of the activity's buttons is tapped in
 * turn. Between steps, a polling loop runs the main looper and prints the status text whenever it
 * changes, then prints the Backend's customers and their queue positions.
 */
package io.fullview.example

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Backend

/**
 * Runs the example under Robolectric (the Android host here) against the backend stand-in, taps its
 * request and cancel buttons, and prints what the activity shows as it changes.
 * mvn -B test -Dtest=ExampleRun [-Dexample.organisationId=org-demo] [-Dexample.userId=user-1]
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        // use closes the backend even when a tap or print throws.
        Backend().start().use { backend ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
            val intent = Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java)
                .putExtra("organisationId", System.getProperty("example.organisationId", "org-demo"))
                .putExtra("userId", System.getProperty("example.userId", "user-1"))
            // create().start() runs onCreate and onStart, so the status collector is launched and
            // register has been called before the first print; resume().visible() follows so the
            // buttons can take clicks.
            val controller = Robolectric.buildActivity(ExampleActivity::class.java, intent).create().start()
            val activity = controller.get()
            println("example shows: ${activity.status.text}")
            controller.resume().visible()
            // The buttons are every child after index 0 of the status view's parent, in layout
            // order: request, cancel, log out.
            val buttons = (activity.status.parent as LinearLayout).let { row -> (1 until row.childCount).map { row.getChildAt(it) as Button } }
            var shown = ""
            // Polls about 20 times a second for the given seconds, so watch(5) is 100 passes of
            // about 50 ms each. Text is printed only when it differs from the last shown value.
            fun watch(seconds: Int) = repeat(seconds * 20) {
                if (activity.status.text.toString() != shown) {
                    shown = activity.status.text.toString()
                    println("example shows: $shown")
                }
                // Running the main looper lets the status collector's posted updates reach the
                // TextView.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            watch(5)
            for (button in buttons) {
                println("example taps: ${button.text}")
                button.performClick()
                watch(3)
                println("stand-in queue positions: ${backend.customers.map { it.externalId to it.position }}")
            }
            controller.destroy()
        }
    }
}
