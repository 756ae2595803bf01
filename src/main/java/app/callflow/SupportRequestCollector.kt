/*
 * Requests support for each non-null registered user the repository emits; collectLatest cancels a
 * request still running when a newer user arrives.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class SupportRequestCollector(
    private val viewModel: CoBrowseViewModel,
) {
    suspend fun collect() {
        viewModel.accessRepository
            .registeredUser
            .filterNotNull()
            .collectLatest { SupportRequestHandler(viewModel)(it) }
    }
}
