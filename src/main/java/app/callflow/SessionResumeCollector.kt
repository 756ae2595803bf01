/*
 * Forwards distinct session states to the host only while it is resumed.
 */
package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class SessionResumeCollector(val host: FullviewFragment) {
    suspend fun run() =
        host.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The duplicate filter restarts on each resume, so the first state collected then is
            // always handled.
            host.viewModel.sessionStates.distinctUntilChanged().collectLatest { state ->
        host.handleSessionState(state)
    }
        }
}
