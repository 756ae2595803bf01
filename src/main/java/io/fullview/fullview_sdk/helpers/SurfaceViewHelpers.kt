package io.fullview.fullview_sdk.helpers

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.SurfaceView

/**
 * For example, (10, 20) at density 3 becomes (30f, 60f) pixels.
 */
object SurfaceViewHelpers {
    /**
     * Wipes the surface to transparent; a surface that is not ready is left as it is.
     */
    fun clear(surfaceView: SurfaceView) {
        // lockCanvas returns null while the surface is not created, so the clear is skipped.
        val canvas = surfaceView.holder.lockCanvas() ?: return
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        surfaceView.holder.unlockCanvasAndPost(canvas)
    }

    /**
     * Turns the agent's dp coordinates into pixels on this screen.
     */
    fun getDensityCoordinates(x: Int, y: Int, density: Float): FloatArray =
        floatArrayOf(x * density, y * density)
}
