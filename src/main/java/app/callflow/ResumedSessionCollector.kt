package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

class ResumedSessionCollector(
    private val session: FullviewFragment,
) {
    suspend fun runUnderlyingFlowSharing(): Unit {
        // Collection runs only while resumed; it is cancelled on pause and restarted on each
        // resume.
        session.repeatOnLifecycle(Lifecycle.State.RESUMED) { SessionCollector(session).collect() }
    }
}
