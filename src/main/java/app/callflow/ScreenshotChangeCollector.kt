/*
 * Passes each non-null screenshot from the view model to ScreenshotUploadCollector, skipping
 * repeats of the previously emitted bitmap.
 */
package app.callflow

import android.graphics.Bitmap
import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class ScreenshotChangeCollector(private val viewModel: CoBrowseViewModel) {
    suspend fun collect() {
        // A screenshot is treated as a repeat only when its bitmap equals the previous one by
        // sameAs and its flag is false; a true flag always passes.
        viewModel.screenshots.filterNotNull()
            .distinctUntilChanged { old, new ->
                old.second.sameAs(new.second) && !new.first
            }.collectLatest { ScreenshotUploadCollector(viewModel).collect(it) }
    }


}
