/*
 * Writes elapsed seconds into the timer view as zero-padded minutes and seconds.
 */
package app.call

import android.widget.TextView
import io.fullview.fullview_sdk.R

/**
 * Updates the in-call timer text view.
 */
object TimerTextUpdater {

    fun updateTimerText(fragment: CallFragment, elapsedSeconds: Long) {
        val timerView = fragment.root.findViewById<TextView>(R.id.timer)
        // 125 gives "02" and "05"; padStart never truncates longer values.
        val minutes = (elapsedSeconds / 60).toString().padStart(2, '0')
        val seconds = (elapsedSeconds % 60).toString().padStart(2, '0')
        timerView.text = fragment.getString(R.string.fullview_timer, minutes, seconds)
    }
}
