package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Runs a DeclineCoBrowseHandler for each non-null co-browse event, tied to a single invitation id.
 */
class DeclineCoBrowseCollector(
    private val viewModel: CoBrowseViewModel,
    private val invitationId: String,
) {
    /**
     * Declines invitationId for each non-null registered user; a newer user cancels an unfinished
     * decline.
     */
    suspend fun collect() {
        viewModel.accessRepository
            .registeredUser
            .filterNotNull()
            .collectLatest { DeclineCoBrowseHandler(viewModel, invitationId).decline(it) }
    }
}
