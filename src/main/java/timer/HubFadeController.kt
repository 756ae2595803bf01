/*
 * Compares the current time with a millisecond timestamp and animates the hub's alpha linearly
 * over 300 ms.
 */
package timer

import android.view.View
import android.view.animation.LinearInterpolator

// Dims the hub after 5 s without interaction while no video is shown, and restores it otherwise.
internal class HubFadeController(private val fragment: OngoingCallFragment) {
    fun fade(lastTimestamp: Long) {
        // For example, a timestamp 6000 ms old passes this check, while one 4999 ms old takes the
        // restore branch.
        if (System.currentTimeMillis() - lastTimestamp >= 5000L) {
            // Requiring full alpha stops the dim animation from starting again on every tick once
            // the hub is already fading or faded.
            if (fragment.hostVideoView.visibility != View.VISIBLE &&
                fragment.agentVideoView.visibility != View.VISIBLE &&
                fragment.hubView.alpha >= 1.0f
            ) {
                fragment.hubView.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(300L)
                    .alpha(0.5f)
                    .start()
            }
        } else {
            if (fragment.hubView.alpha < 1) {
                fragment.hubView.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(300L)
                    .alpha(1f)
                    .start()
            }
        }
    }
}
