/*
 * Redraws the agent's cursor bitmap on its own surface for each co-browse cursor event. It uses
 * the same gating and the same status-bar and density conversion as highlights. The surface is
 * cleared before each draw, so only the latest position is visible.
 */
package io.fullview.fullview_sdk

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import collector.models.CoBrowseCursorEvent
import io.fullview.fullview_sdk.helpers.SurfaceViewHelpers
import timber.log.Timber

class CursorHandler(private val fragment: FullviewFragment) {
  suspend operator fun invoke(cursor: CoBrowseCursorEvent) {
    val viewModel = fragment.viewModel
    if (!fragment.isDetached &&
            viewModel.layoutChanges.replayCache.lastOrNull() == HubLayout.DEFAULT &&
            FullviewSessionState.IDLE.isActive(viewModel.sessionStates.replayCache.lastOrNull())
    ) {
      val bitmap = fragment.cursorBitmap
      try {
        // This is 0 while the camera is active, otherwise the status bar height divided by
        // density, and it is truncated when subtracted.
        val statusBarHeight =
                if (fragment.isCameraActive) 0f else fragment.statusBarHeight / viewModel.displayInfo.density

        var canvas: Canvas? = fragment.cursorAgentSurfaceView.holder.lockCanvas()
        if (canvas != null) {
          canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
          SurfaceViewHelpers.getDensityCoordinates(
                          cursor.x,
                          cursor.y - statusBarHeight.toInt(),
                          viewModel.displayInfo.density
                  )
                  .let { (x, y) -> canvas?.drawBitmap(bitmap, x, y, fragment.cursorPaint) }
          fragment.cursorAgentSurfaceView.holder.unlockCanvasAndPost(canvas)
        }
      } catch (e: Exception) {
        Timber.e(e, "Error when drawing cursor")
      }
    }
  }
}
