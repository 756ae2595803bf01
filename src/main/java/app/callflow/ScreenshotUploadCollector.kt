/*
 * Uploads a screenshot only while the collector hub is connected, handing sendRrwebMeta a callback
 * that encodes the bitmap and launches the upload in the view model's scope.
 */
package app.callflow

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.data.HubConnections
import io.fullview.fullview_sdk.CoBrowseViewModel
import io.fullview.fullview_sdk.helpers.ScreenshotHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScreenshotUploadCollector(private val viewModel: CoBrowseViewModel) {
    suspend fun collect(screenshot: Pair<Boolean, Bitmap>) {
        // When not connected, the screenshot is dropped rather than queued.
        if (HubConnections.isCollectorConnected()) {
            viewModel.sendRrwebMeta { launchScreenshotUpload(viewModel, screenshot) }
        }
    }


    companion object {

        /**
         * Encoding runs on the calling thread; only ScreenshotUploader.run moves to
         * Dispatchers.IO, in a job owned by viewModelScope rather than by the caller.
         */
        fun launchScreenshotUpload(viewModel: CoBrowseViewModel, screenshot: Pair<Boolean, Bitmap>) {
            val encoded = ScreenshotHelpers.getEncodedScreenshot(screenshot.second)
            viewModel.viewModelScope.launch(Dispatchers.IO) { ScreenshotUploader(viewModel, encoded).run() }
        }
    }
}
