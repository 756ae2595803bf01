package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel

/**
 * Sends one heartbeat through the view model each time it runs.
 */
internal class ResumeTask(private val owner: CoBrowseViewModel) {
    suspend fun run() {
        owner.sendHeartbeat()
    }
}
