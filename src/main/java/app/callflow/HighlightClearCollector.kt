/*
 * Calls HighlightClearHandler with the session's last-activity value once that value has been
 * quiet for three seconds.
 */
package app.callflow

import io.fullview.fullview_sdk.HighlightClearHandler
import io.fullview.fullview_sdk.FullviewFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlin.time.Duration.Companion.seconds

class HighlightClearCollector(private val session: FullviewFragment) {
    suspend fun collect() {
        // Every new activity value restarts the three-second debounce window, so steady activity
        // keeps postponing the clear.
        session.viewModel.lastActivity.debounce(3.seconds).collectLatest { HighlightClearHandler(session)(it) }
    }

}
