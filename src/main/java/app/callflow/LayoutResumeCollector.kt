package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

/**
 * Runs StatePresenceCollector only while the host is resumed, restarting it on each resume and
 * cancelling it on pause.
 */
internal class LayoutResumeCollector(val host: FullviewFragment) {
    suspend fun run() = host.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        StatePresenceCollector(host).collect()
    }
}
