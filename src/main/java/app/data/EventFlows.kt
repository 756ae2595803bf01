package app.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class EventFlows {
    private val mutableCobrowseRequests = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val cobrowseRequests = mutableCobrowseRequests.asSharedFlow()

    private val mutableCobrowseAccepts = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val cobrowseAccepts = mutableCobrowseAccepts.asSharedFlow()

    private val mutableCobrowseDeclines = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val cobrowseDeclines = mutableCobrowseDeclines.asSharedFlow()

    private val mutableParticipantUpdates = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val mutableSupportRequests = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val supportRequests = mutableSupportRequests.asSharedFlow()

    private val mutableStateChanges = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val stateChanges = mutableStateChanges.asSharedFlow()
}
