package app.data

import io.fullview.fullview_sdk.FullviewSessionState
import io.fullview.fullview_sdk.HubLayout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EventFlows {
    internal val mutableCobrowseRequests = MutableSharedFlow<FullviewSessionState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val cobrowseRequests = mutableCobrowseRequests.asSharedFlow()

    private val mutableCobrowseAccepts = MutableSharedFlow<Any>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val cobrowseAccepts = mutableCobrowseAccepts.asSharedFlow()

    internal val mutableCobrowseDeclines = MutableSharedFlow<Int>(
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

    internal val mutableStateChanges = MutableSharedFlow<HubLayout>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val stateChanges = mutableStateChanges.asSharedFlow()
}
