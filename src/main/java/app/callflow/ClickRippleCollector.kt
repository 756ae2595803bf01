/*
 * Forwards each click ripple from the session's view model to a new ClickRippleHandler for that
 * session.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.ClickRippleHandler
import kotlinx.coroutines.flow.collectLatest

class ClickRippleCollector(private val session: FullviewFragment) {
    suspend fun collect() {
        // collectLatest cancels an unfinished handler call once a newer ripple arrives.
        session.viewModel.clickRipples.collectLatest { ClickRippleHandler(session)(it) }
    }

}
