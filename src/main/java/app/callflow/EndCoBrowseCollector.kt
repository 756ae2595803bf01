/*
 * Ends co-browsing for each non-null registered user the repository emits; a newer user cancels an
 * unfinished end call.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class EndCoBrowseCollector(
    private val viewModel: CoBrowseViewModel,
) {
    suspend fun collect() {
        viewModel.accessRepository
            .registeredUser
            .filterNotNull()
            .collectLatest { EndCoBrowseHandler(viewModel)(it) }
    }
}
