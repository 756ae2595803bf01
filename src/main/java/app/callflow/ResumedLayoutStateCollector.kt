/*
 * Collects layout state only while the hub fragment is resumed; each resume starts a fresh
 * collector, and pausing cancels it.
 */
package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

class ResumedLayoutStateCollector(private val hubFragment: FullviewFragment) {
    suspend fun collect() {
        hubFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            LayoutStateCollector(hubFragment).collect()
        }
    }
}
