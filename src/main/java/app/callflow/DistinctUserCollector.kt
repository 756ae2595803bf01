/*
 * Runs a UserChangeHandler whenever the repository's registered user changes to a different
 * non-null value.
 */
package app.callflow

import io.fullview.fullview_sdk.UserChangeHandler
import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class DistinctUserCollector(private val viewModel: CoBrowseViewModel) {
    suspend fun collect() {
        // Nulls are removed before distinctUntilChanged, which compares by equals, so re-emitting
        // an equal user never re-runs the handler.
        viewModel.accessRepository.registeredUser.filterNotNull().distinctUntilChanged().collectLatest { UserChangeHandler(viewModel)(it) }
    }

}
