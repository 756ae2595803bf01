/*
 * Hands each non-null call state from the fragment's view model to a new CallStateHandler. A newer
 * state cancels any handling still running.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class CallStateCollector(private val owner: FullviewFragment) {
    suspend fun run() {
        owner.viewModel.dailyState
            .filterNotNull()
            .collectLatest { CallStateHandler(owner).handle(it) }
    }
}
