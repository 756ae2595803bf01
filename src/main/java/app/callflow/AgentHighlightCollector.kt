/*
 * Passes each non-null highlight from the session's view model to a new AgentHighlightHandler
 * built for that session.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.AgentHighlightHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class AgentHighlightCollector(private val session: FullviewFragment) {
  suspend fun collect() {
    // collectLatest cancels any still-running handling of an older highlight once a newer one
    // arrives.
    session.viewModel.highlight.filterNotNull().collectLatest { AgentHighlightHandler(session)(it) }
  }
}
