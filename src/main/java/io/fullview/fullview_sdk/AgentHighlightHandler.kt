/*
 * Draws the agent's freehand highlight onto the highlight surface by extending one path kept on
 * the fragment. A point is drawn only while the fragment is attached, the layout is DEFAULT, the
 * IDLE session check passes, and a call state exists without screen sharing. Each point is shifted
 * up by the status bar unless the camera is active, then converted by display density. The time
 * since fragment.lastHighlightTime decides whether the point starts a new stroke or wipes the
 * canvas first.
 */
package io.fullview.fullview_sdk

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.lifecycle.lifecycleScope
import app.callflow.DailyState
import app.callflow.TimestampUpdater
import io.fullview.fullview_sdk.helpers.SurfaceViewHelpers
import io.fullview.fullview_sdk.ui.Highlight
import kotlinx.coroutines.launch

class AgentHighlightHandler(private val fragment: FullviewFragment) {
  suspend operator fun invoke(highlight: Highlight) {
    val viewModel = fragment.viewModel
    val dailyState: DailyState? = viewModel.dailyState.replayCache.lastOrNull()
    if (!fragment.isDetached &&
            viewModel.layoutChanges.replayCache.lastOrNull() == HubLayout.DEFAULT &&
            FullviewSessionState.IDLE.isActive(viewModel.sessionStates.replayCache.lastOrNull()) &&
            dailyState != null &&
            !dailyState.screenShareActive
    ) {
      // The status bar height is scaled by density before being subtracted. For example, 72 px at
      // density 3 gives 24f, which becomes 24 after toInt.
      val statusBarHeight =
              if (fragment.isCameraActive) 0f else fragment.statusBarHeight / viewModel.displayInfo.density

      SurfaceViewHelpers.getDensityCoordinates(
                      highlight.x,
                      highlight.y - statusBarHeight.toInt(),
                      viewModel.displayInfo.density
              )
              .let { (x, y) ->
                if (fragment.lastHighlightTime == null) {
                  // For the very first point, move there so that lineTo does not draw a line in
                  // from the path's origin.
                  fragment.highlightPath.moveTo(x, y)
                }

                // A pause of more than 300 ms starts a new subpath, so separate strokes are not
                // joined. When there is no earlier time, the difference is about 0 and this does
                // not fire.
                if (System.currentTimeMillis() - (fragment.lastHighlightTime ?: System.currentTimeMillis()) > 300L
                ) {
                  fragment.highlightPath.moveTo(x, y)
                }
                // A gap over 3 s wipes the canvas before drawing. Both gaps are measured before
                // lastHighlightTime is refreshed below.
                val shouldClear =
                        System.currentTimeMillis() - (fragment.lastHighlightTime ?: System.currentTimeMillis()) > 3_000L
                fragment.highlightPath.lineTo(x, y)
                fragment.lastHighlightTime = System.currentTimeMillis()
                // The timestamp update is launched in the fragment's lifecycle scope and is not
                // awaited.
                fragment.lifecycleScope.launch { TimestampUpdater(fragment).update() }

                val canvas: Canvas? = fragment.highlightAgentSurfaceView.holder.lockCanvas()
                if (canvas != null) {
                  if (shouldClear) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                  }
                  // The whole accumulated path is redrawn on each call, not only the new segment.
                  // If lockCanvas returned null, the path still grew and is drawn on the next
                  // successful lock.
                  canvas.drawPath(fragment.highlightPath, fragment.highlightPaint)
                  fragment.highlightAgentSurfaceView.holder.unlockCanvasAndPost(canvas)
                }
              }
    }
  }
}
