/*
 * Streams the session's cursor values to a CursorHandler built for that session, throttled and
 * with null values dropped.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.CursorHandler
import io.fullview.fullview_sdk.helpers.throttleLatest
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class CursorCollector(
    private val session: FullviewFragment,
) {
    suspend fun collect() {
        // Nulls are filtered after throttling, and collectLatest cancels a handler still running
        // when the next cursor value arrives.
        session.viewModel.cursor.throttleLatest(10).filterNotNull().collectLatest { CursorHandler(session)(it) }
    }

}
