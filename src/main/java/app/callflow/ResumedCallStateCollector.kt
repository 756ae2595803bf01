/*
 * Runs call-state collection only while the fragment is at least resumed. It cancels the
 * collection when the fragment drops below resumed and starts it again on each resume.
 */
package app.callflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment

internal class ResumedCallStateCollector(private val owner: FullviewFragment) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CallStateCollector(owner).run()
        }
    }
}
