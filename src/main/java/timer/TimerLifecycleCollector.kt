package timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class TimerLifecycleCollector(private val dialog: OngoingCallFragment) {
    suspend fun collect(scope: CoroutineScope) {
        // The block runs again on every return to RESUMED, and its timer stops when the fragment
        // leaves RESUMED.
        dialog.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            TimerStarter(dialog, this).start()
        }
    }
}
