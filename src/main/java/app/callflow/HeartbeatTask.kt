/*
 * Sends a single heartbeat through the view model on each run call, without looping.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel

internal class HeartbeatTask(private val owner: CoBrowseViewModel) {
    suspend fun run() {
        owner.sendHeartbeat()
    }
}
