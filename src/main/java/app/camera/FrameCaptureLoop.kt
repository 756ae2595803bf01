/*
 * Captures a frame every 100 ms while the fragment is resumed and not released. Each frame is
 * stored in the view model's snapshot flow.
 */
package app.camera

import android.graphics.Bitmap
import kotlinx.coroutines.delay

internal class FrameCaptureLoop(private val fragment: CameraFragment) {
    suspend fun run() {
        while (fragment.isResumed && fragment.released.not()) {
            fragment.dailyCapture.captureFrame { bitmap ->
                publishFrame(fragment, bitmap)
            }
            delay(100)
        }
    }

    private companion object {
        fun publishFrame(fragment: CameraFragment, bitmap: Bitmap) {
            val viewModel = fragment.viewModel
            // Frames are dropped while the collector is disconnected.
            if (viewModel.hub.isCollectorConnected()) {
                // Retries until the new bitmap replaces the value last read, even if another
                // writer changed it in between.
                viewModel._snapshot.let { snapshotFlow ->
                    var oldVal: Bitmap?
                    do {
                        oldVal = snapshotFlow.value
                    } while (snapshotFlow.compareAndSet(oldVal, bitmap).not())
                }
            }
        }
    }
}
