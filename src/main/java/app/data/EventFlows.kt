/*
 * Holds one replaying shared flow per kind of event: session state, co-browse accepts, queue
 * position, participant updates, support requests and hub layout. Each flow keeps only its latest
 * value and drops the older one, so emitting never suspends and a late collector first receives
 * the most recent event.
 */
package app.data

import io.fullview.fullview_sdk.FullviewSessionState
import io.fullview.fullview_sdk.HubLayout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EventFlows {
    internal val mutableSessionStates = MutableSharedFlow<FullviewSessionState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val sessionStates = mutableSessionStates.asSharedFlow()

    /**
     * Typed as Any and kept private, so only this class can emit into it, and collectors learn
     * that an accept happened but get no typed payload.
     */
    private val mutableCobrowseAccepts = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val cobrowseAccepts = mutableCobrowseAccepts.asSharedFlow()

    internal val mutableQueuePositions = MutableSharedFlow<Int>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val queuePositions = mutableQueuePositions.asSharedFlow()

    private val mutableParticipantUpdates = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val mutableSupportRequests = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val supportRequests = mutableSupportRequests.asSharedFlow()

    internal val mutableLayoutChanges = MutableSharedFlow<HubLayout>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val layoutChanges = mutableLayoutChanges.asSharedFlow()
}
