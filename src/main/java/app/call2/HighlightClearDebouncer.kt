/*
 * Wipes the highlight once the owner's time flow has been quiet for three seconds. Debounce holds
 * each value back until three seconds pass with no newer one, and then the path is reset and the
 * surface cleared.
 */
package app.call2

import io.fullview.fullview_sdk.helpers.SurfaceViewHelpers
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import timber.log.Timber

class HighlightClearDebouncer(private val owner: DrawOverlay) {

    @OptIn(FlowPreview::class)
    suspend fun clearWhenIdle() {
        this.owner.timeFlow
            .debounce(3.seconds)
            .collectLatest {
                this.owner.path.reset()
                // A failed clear is logged and collection goes on, so later idle periods still
                // clear the surface.
                try {
                    SurfaceViewHelpers.clear(this.owner.surface)
                } catch (e: Exception) {
                    Timber.e(e, "Error when clearing highlight surface")
                }
            }
    }
}
