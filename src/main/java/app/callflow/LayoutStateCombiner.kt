/*
 * Pairs a hub layout with a session state so both travel as one value.
 */
package app.callflow

import io.fullview.fullview_sdk.FullviewSessionState
import io.fullview.fullview_sdk.HubLayout

internal class LayoutStateCombiner {
    suspend fun combine(layout: HubLayout, state: FullviewSessionState) = layout to state
}
