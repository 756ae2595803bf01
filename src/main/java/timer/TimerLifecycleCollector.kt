package timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class TimerLifecycleCollector(private val fragment: OngoingCallFragment) {
    suspend fun collect() {
        // The block runs again on every return to RESUMED, and its timer stops when the fragment
        // leaves RESUMED.
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            TimerStarter(fragment, this).start()
        }
    }
}
