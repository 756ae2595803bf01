/*
 * Runs AgentHighlightCollector only while the session fragment is at least resumed.
 */
package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

class ResumedAgentHighlightCollector(
    private val session: FullviewFragment,
) {
    suspend fun run() {
        // repeatOnLifecycle cancels collection below RESUMED, starts a fresh collector on each
        // resume, and suspends until the lifecycle is destroyed.
        session.repeatOnLifecycle(Lifecycle.State.RESUMED) { AgentHighlightCollector(session).collect() }
    }
}
