package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Runs a UserRefresher for each non-null co-browse event, tied to a single invitation id.
 */
class InvitationCollector(
    private val viewModel: CoBrowseViewModel,
    private val invitationId: String,
) {
    suspend fun collect() {
        viewModel.accessRepository
            .coBrowseEvents
            .filterNotNull()
            .collectLatest { UserRefresher(viewModel, invitationId).refresh(it) }
    }
}
