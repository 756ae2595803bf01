/*
 * Shows the time elapsed since the view model's latest start time as minutes and seconds, and does
 * nothing until a start time has been emitted.
 */
package timer

import android.widget.TextView
import io.fullview.fullview_sdk.R

internal class TimerUpdater(private val fragment: OngoingCallFragment) {
    fun update() {
        val timerStart = fragment.viewModel.value.startTime.replayCache.lastOrNull()
        if (timerStart != null) {
            // Example: 125000 ms elapsed gives 125 s, shown as "02" minutes and "05" seconds; the
            // minutes keep counting past 59.
            val elapsedSeconds = (System.currentTimeMillis() - timerStart) / 1000
            fragment.requireActivity().runOnUiThread { updateTimerText(fragment, elapsedSeconds) }
        }
    }

    private fun updateTimerText(fragment: OngoingCallFragment, elapsedSeconds: Long) {
        val timerTextView = fragment.root.findViewById<TextView>(R.id.timer)
        val minutesCount =
            (elapsedSeconds / 60).toString().padStart(2, '0')
        val secondsCount =
            (elapsedSeconds % 60).toString().padStart(2, '0')

        timerTextView.text =
            fragment.getString(R.string.fullview_timer, minutesCount, secondsCount)
    }
}
