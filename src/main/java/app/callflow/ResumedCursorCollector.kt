/*
 * Runs CursorCollector only while the session fragment is at least resumed.
 */
package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

class ResumedCursorCollector(
    private val session: FullviewFragment,
) {
    suspend fun run() {
        // Collection is cancelled below RESUMED and restarted with a new collector on each resume;
        // run suspends until destruction.
        session.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CursorCollector(session).collect()
        }
    }
}
