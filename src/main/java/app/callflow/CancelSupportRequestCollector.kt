/*
 * Cancels the support request once a registered user is known.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class CancelSupportRequestCollector(val owner: CoBrowseViewModel) {
    /**
     * An unfinished cancel is dropped when a newer non-null user arrives.
     */
    suspend fun run() =
        owner.accessRepository.registeredUser.filterNotNull().collectLatest { user ->
            owner.accessRepository.cancelSupportRequest(user)
        }
}
