package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

class ResumedSharedCollector(
    private val session: FullviewFragment,
) {
    suspend fun runUnderlyingFlowSharing(): Unit {
        // Throttled cursor collection is cancelled on pause and restarted from scratch on each
        // resume.
        session.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ThrottledStateCollector(session).collect()
        }
    }
}
