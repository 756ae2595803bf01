package io.fullview.fullview_sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadows.ShadowSurfaceView

/**
 * A SurfaceView whose canvas can be read: each lockCanvas gives a fresh canvas and the last one posted
 * is the frame on screen (Robolectric's own surface has no canvas).
 */
@Implements(SurfaceView::class)
class SurfaceFrames : ShadowSurfaceView() {
    val frames = mutableListOf<ShadowLegacyCanvas>()
    /**
     * Null until the first canvas is posted.
     */
    val frame get() = frames.lastOrNull()
    val posted get() = frames.size
    /** A surface that is not ready (not yet created, or destroyed) gives no canvas. */
    var ready = true
    private val holder = object : FakeSurfaceHolder() {
        // A fresh canvas on every lock, so a posted frame holds only what was drawn after that
        // lock.
        override fun lockCanvas(): Canvas? = if (ready) Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) else null
        override fun unlockCanvasAndPost(canvas: Canvas) {
            // Only posted canvases count; one locked and never posted leaves frame as it was.
            frames += Shadow.extract<ShadowLegacyCanvas>(canvas)
        }
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder

    companion object {
        fun of(view: SurfaceView): SurfaceFrames = Shadow.extract(view)
    }
}
