/*
 * Advances agent click ripples by one animation frame. It clears the shared highlight surface,
 * sends a real click for pressed entries, and draws each ripple grown and faded. The survivors are
 * written back to the view model, and the next call takes that list.
 */
package io.fullview.fullview_sdk

import android.graphics.Color
import android.graphics.PorterDuff
import io.fullview.fullview_sdk.helpers.ViewHelpers
import io.fullview.fullview_sdk.ui.ClickRipple
import kotlinx.coroutines.flow.update

class ClickRippleHandler(private val fragment: FullviewFragment) {
  suspend operator fun invoke(ripples: List<ClickRipple>) {
    val viewModel = fragment.viewModel
    if (ripples.isEmpty() ||
            fragment.isDetached ||
            viewModel.layoutChanges.replayCache.lastOrNull() != HubLayout.DEFAULT ||
            !FullviewSessionState.IDLE.isActive(viewModel.sessionStates.replayCache.lastOrNull())
    ) {
      return
    }
    // This surface is the one the agent highlight uses, so clearing it also wipes any drawn
    // highlight.
    val canvas = fragment.highlightAgentSurfaceView.holder.lockCanvas()
    if (canvas != null) {
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
      val newRipples = mutableListOf<ClickRipple>()
      for (click in ripples) {
        if (click.press) {
          ViewHelpers.sendClick(fragment.requireActivity().window.decorView.rootView, click.x, click.y)
        }
        // Draw the ripple effect
        val newRadius = click.radius + 10f // Increase radius
        val newAlpha = click.alpha - 0.05f // Decrease alpha for fading effect

        // Ripples larger than 200 are dropped. A ripple that starts at radius 0 survives 20
        // frames.
        if (newRadius <= 200f) {
          canvas.drawCircle(
                  click.x,
                  click.y - fragment.statusBarHeight,
                  newRadius,
                  fragment.ripplePaint.apply { alpha = (newAlpha * 255).toInt() }
          )

          newRipples.add(ClickRipple(click.x, click.y, newRadius, newAlpha, click.id))
        }
      }
      fragment.highlightAgentSurfaceView.holder.unlockCanvasAndPost(canvas)
      // The state is only replaced when the canvas was locked. If lockCanvas returns null, the
      // same ripples are kept for the next call.
      viewModel.mutableClickRipples.update { newRipples }
    }
  }
}
