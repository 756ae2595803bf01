/*
 * Draws highlight points onto the owner's surface as one shared path. Each non-null point is
 * scaled by screen density and added to the path. The point is then stamped into lastDrawTime and
 * timeState, and the whole path is redrawn on a locked canvas. collectLatest cancels a point still
 * being drawn when a newer one arrives.
 */
package app.call2

import android.graphics.Color
import android.graphics.PorterDuff
import android.util.DisplayMetrics
import io.fullview.fullview_sdk.helpers.SurfaceViewHelpers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

class HighlightCollector(
    private val metrics: DisplayMetrics,
    private val owner: DrawOverlay
) {
    suspend fun collect() {
        this.owner.highlightFlow.filterNotNull().collectLatest {
            val coordinates = SurfaceViewHelpers.getDensityCoordinates(it.x, it.y, metrics.density)
            val x = coordinates[0].toFloat()
            val y = coordinates[1].toFloat()
            // With no earlier draw, the path starts at the first point and not at the origin.
            if (this.owner.lastDrawTime == null) {
                this.owner.path.moveTo(x, y)
            }

            // A short pause starts a new stroke; a long one wipes the canvas
            val shouldMove =
                System.currentTimeMillis() - (this.owner.lastDrawTime
                    ?: System.currentTimeMillis()) > 300L
            // With lastDrawTime null both gaps are about zero, so neither flag is set. A point 500
            // ms after the last one starts a new stroke, and one 4,000 ms after it also clears the
            // canvas.
            val shouldClear =
                System.currentTimeMillis() - (this.owner.lastDrawTime
                    ?: System.currentTimeMillis()) > 3_000L

            if (shouldMove) {
                this.owner.path.moveTo(x, y)
            }

            this.owner.path.lineTo(x, y)
            this.owner.lastDrawTime = System.currentTimeMillis()
            this.owner.timeState.update { System.currentTimeMillis() }

            // When lockCanvas returns null the point stays in the path and is drawn along with the
            // next one.
            val canvas = this.owner.surface.holder.lockCanvas()
            if (canvas != null) {
                if (shouldClear) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                }
                canvas.drawPath(this.owner.path, this.owner.paint)
                this.owner.surface.holder.unlockCanvasAndPost(canvas)
            }
        }
    }
}
