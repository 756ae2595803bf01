package app.callflow

import access.models.CoBrowseUpdateParticipant
import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class ParticipantCollector(
    private val manager: CoBrowseViewModel,
    private val participant: CoBrowseUpdateParticipant
) {
  suspend fun collect() {
    // filterNotNull skips null events, and collectLatest cancels an update that is still running
    // when a newer event arrives.
    manager.accessRepository.coBrowseEvents.filterNotNull().collectLatest { user ->
      manager.accessRepository.updateParticipant(participant, user)
    }
  }
}
