/*
 * Pushes the given participant to the access repository for each registered user. Every non-null
 * user emitted triggers updateParticipant with that user.
 */
package app.callflow

import access.models.CoBrowseUpdateParticipant
import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class ParticipantCollector(
    private val viewModel: CoBrowseViewModel,
    private val participant: CoBrowseUpdateParticipant
) {
  suspend fun collect() {
    // Null users are skipped, and collectLatest drops an unfinished update when a newer user
    // arrives.
    viewModel.accessRepository.registeredUser.filterNotNull().collectLatest { user ->
      viewModel.accessRepository.updateParticipant(participant, user)
    }
  }
}
