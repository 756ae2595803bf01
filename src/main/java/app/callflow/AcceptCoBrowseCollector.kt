/*
 * Accepts the co-browse request for key once a registered user exists.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class AcceptCoBrowseCollector(val owner: CoBrowseViewModel, val key: String) {
    suspend fun run() {
        // Skips null users; a newer user cancels an accept still in progress.
        owner.accessRepository.registeredUser.filterNotNull().collectLatest { user ->
            owner.accessRepository.acceptCoBrowse(key, user)
        }
    }
}
