/*
 * Sets up a full-screen overlay for drawing the agent's highlight strokes. The parts are a
 * transparent SurfaceView drawn on top, window layout params that let touches and focus pass
 * through, and a round-capped, partly transparent paint. The highlight and time state flows are
 * exposed read-only. When the surface attaches to a window, a highlight collector and an
 * idle-clear debouncer are launched with this overlay on the main dispatcher, and detaching
 * cancels both.
 */
package app.call2

import android.content.Context
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import io.fullview.fullview_sdk.R
import io.fullview.fullview_sdk.ui.Highlight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A transparent, untouchable surface over other apps that shows the agent's highlight while the
 * screen is shared. Its collectors run while the surface is attached to the window.
 */
class DrawOverlay(context: Context) {
    val surface = SurfaceView(context).apply {
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
    }
    var overlayView: View? = surface
    /**
     * Null when the context offers no WindowManager, so code that adds the overlay has to check
     * it.
     */
    val windowManager: WindowManager? = ContextCompat.getSystemService(context, WindowManager::class.java)
    /**
     * TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. FLAG_NOT_TOUCHABLE and
     * FLAG_NOT_FOCUSABLE send touches and key focus to whatever lies below.
     */
    var layoutParams: WindowManager.LayoutParams? = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    )

    val path = Path()
    var lastDrawTime: Long? = null
    val paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.highlighter)
        // An alpha of 64 out of 255 gives a stroke about a quarter opaque over the shared screen.
        alpha = 64
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 20f
    }

    val highlightState = MutableStateFlow<Highlight?>(null)
    val highlightFlow = highlightState.asStateFlow()
    val timeState = MutableStateFlow(System.currentTimeMillis())
    val timeFlow = timeState.asStateFlow()

    init {
        surface.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // A fresh scope is made on each attach, so attaching again after a detach starts new
            // collectors.
            private var scope: CoroutineScope? = null

            override fun onViewAttachedToWindow(v: View) {
                scope = CoroutineScope(Dispatchers.Main).apply {
                    launch { HighlightCollector(context.resources.displayMetrics, this@DrawOverlay).collect() }
                    launch { HighlightClearDebouncer(this@DrawOverlay).clearWhenIdle() }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Cancels both collectors; the field is not cleared, but the next attach replaces
                // it.
                scope?.cancel()
            }
        })
    }
}
