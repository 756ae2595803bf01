package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

/**
 * Runs ClickRippleCollector only while the host is resumed, restarting it on each resume and
 * cancelling it on pause.
 */
internal class ResumedClickRippleCollector(val host: FullviewFragment) {
    /**
     * Returns only once the host is destroyed or the caller is cancelled.
     */
    suspend fun run() = host.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        ClickRippleCollector(host).collect()
    }
}
