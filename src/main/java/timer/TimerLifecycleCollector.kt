package timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class TimerLifecycleCollector(private val dialog: OngoingCallFragment) {
    suspend fun collect(scope: CoroutineScope) {
        // The block runs again on every return to RESUMED, so each resume starts another timer.
        dialog.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            TimerStarter(dialog, scope).start()
        }
    }
}
