/*
 * Drives periodic screenshots of the host while it is resumed and hands each captured bitmap to
 * the view model. repeatOnLifecycle starts the loop on each resume and cancels it on pause.
 */
package app.callflow

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.HubLayout
import io.fullview.fullview_sdk.helpers.ScreenshotHelpers
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ScreenshotResumeCollector(val host: FullviewFragment) {
    suspend fun run() = host.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Takes a screenshot every 100 ms while the hub shows its default layout
        while (host.isResumed) {
            // An empty replay cache yields null, so no capture happens until a layout has been
            // emitted; an active camera also blocks capture.
            if (!host.isCameraActive && host.viewModel.layoutChanges.replayCache.lastOrNull() == HubLayout.DEFAULT) {
                ScreenshotHelpers.takeScreenshot(
                    hostType = host.hostType,
                    activity = host.requireActivity(),
                    bitmapBuffer = host.bitmapBuffer,
                    surfaceView = host.flutterSurfaceView
                ) { bitmap -> saveScreenshot(host, bitmap) }
            }

            delay(100.toDuration(DurationUnit.MILLISECONDS))
        }
    }
    companion object {
        private fun saveScreenshot(fragment: FullviewFragment, bitmap: Bitmap?) {
            // Null bitmaps are dropped.
            bitmap?.let { fragment.viewModel.setScreenshot(false, it) }
        }
    }
}
