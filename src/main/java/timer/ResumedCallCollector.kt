package timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs the [TimerCollector] each time the fragment reaches RESUMED.
 */
class ResumedCallCollector(
    private val fragment: OngoingCallFragment,
) {
    /**
     * Suspends until the fragment's lifecycle is destroyed, restarting the timer collection on
     * every resume.
     */
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            TimerCollector(fragment).collect()
        }
    }
}
