package timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs the [HubFadeCollector] each time the fragment reaches RESUMED.
 */
class ResumedHubFadeCollector(
    private val fragment: OngoingCallFragment,
) {
    /**
     * Suspends until the fragment's lifecycle is destroyed, restarting the timer collection on
     * every resume.
     */
    suspend fun collect() {
        // This uses the fragment's lifecycle, not the view's, and suspends until it is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            HubFadeCollector(fragment).collect()
        }
    }
}
