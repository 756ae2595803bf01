package timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class TimerLifecycleCollector(private val dialog: OngoingCallFragment) {
    suspend fun collect() {
        // The block runs again on every return to RESUMED, and its timer stops when the fragment
        // leaves RESUMED.
        dialog.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            TimerStarter(dialog, this).start()
        }
    }
}
