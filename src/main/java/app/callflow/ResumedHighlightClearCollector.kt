/*
 * Runs HighlightClearCollector only while the session fragment is at least resumed.
 */
package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

class ResumedHighlightClearCollector(
    private val session: FullviewFragment,
) {
    suspend fun run() {
        // Leaving RESUMED cancels collection and its pending debounce; each resume starts a new
        // collector, and run suspends until destruction.
        session.repeatOnLifecycle(Lifecycle.State.RESUMED) { HighlightClearCollector(session).collect() }
    }
}
