/*
 * Pairs the hub layout with the session state, each deduplicated first, and hands every pair that
 * passes the filter to a new LayoutStateHandler; collectLatest cancels an unfinished handle when a
 * newer pair arrives.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.FullviewSessionState
import io.fullview.fullview_sdk.FullviewSessionState.CO_BROWSE_ACTIVE
import io.fullview.fullview_sdk.HubLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class LayoutStateCollector(private val hubFragment: FullviewFragment) {
    suspend fun collect() {
        val viewModel = hubFragment.viewModel
        // The final filter compares against the last emitted pair. After (DEFAULT, active) is
        // emitted, (FULLSCREEN, active) is dropped, and a later switch back emits (DEFAULT,
        // active) again.
        viewModel
            .layoutChanges
            .distinctUntilChanged()
            .combine(
                viewModel.sessionStates
                    .distinctUntilChanged(),
            ) { a, b ->
                a to b
            }
            .distinctUntilChanged { a, b -> isCoBrowseChange(a, b) }
            .collectLatest { layoutState -> LayoutStateHandler(hubFragment).handle(layoutState) }
    }

    companion object {
        // A layout switch while co-browsing stays active counts as the same emission.
        fun isCoBrowseChange(
            a: Pair<HubLayout, FullviewSessionState>,
            b: Pair<HubLayout, FullviewSessionState>,
        ) = a.first != b.first &&
                a.second is CO_BROWSE_ACTIVE &&
                b.second is CO_BROWSE_ACTIVE
    }
}
