package io.fullview.fullview_sdk.services

import app.callflow.DailyState
import co.daily.model.CallState

/**
 * Provides an ongoing notification for users and allows the app to stay active while on a call.
 */
class ActiveCallService(): ForegroundService("channel_call", "Cobrowse powered by Examplesoft") {
    override fun onCallStateChanged(state: DailyState) {
        // Exit if call has ended
        if(state.status != CallState.joined) {
            // Any status other than joined stops the service, so this also fires before a call is
            // joined.
            stopSelf()
        }
    }
}
