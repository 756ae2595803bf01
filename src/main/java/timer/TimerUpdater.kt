package timer

import android.widget.TextView
import io.fullview.fullview_sdk.R

internal class TimerUpdater(private val dialog: OngoingCallFragment) {
    fun update() {
        // Uses the latest replayed start timestamp; with none yet, nothing is drawn.
        val timerStart = dialog.callState.value.timestamps.replayCache.lastOrNull()
        if (timerStart != null) {
            // Example: 125000 ms elapsed gives 125 s, shown as 02:05; minutes are never wrapped
            // into hours.
            val elapsedSeconds = (System.currentTimeMillis() - timerStart) / 1000
            // The tick may arrive off the main thread, so the view is updated on the UI thread.
            dialog.requireActivity().runOnUiThread { updateTimerText(dialog, elapsedSeconds) }
        }
    }

    private fun updateTimerText(dialog: OngoingCallFragment, elapsedSeconds: Long) {
        val timerTextView = dialog.root.findViewById<TextView>(R.id.timer)
        val minutesCount =
            (elapsedSeconds / 60).toString().padStart(2, '0')
        val secondsCount =
            (elapsedSeconds % 60).toString().padStart(2, '0')

        timerTextView.text =
            dialog.getString(R.string.fullview_timer, minutesCount, secondsCount)
    }
}
