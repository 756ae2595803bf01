/*
 * Wipes the agent highlight under the same gating as drawing. It resets the shared path and clears
 * the surface, and logs any clear failure. lastHighlightTime is untouched, so the 300 ms and 3 s
 * gap checks still use the last point.
 */
package io.fullview.fullview_sdk

import io.fullview.fullview_sdk.helpers.SurfaceViewHelpers
import timber.log.Timber

class HighlightClearHandler(private val fragment: FullviewFragment) {
  suspend operator fun invoke(update: Long) {
    val viewModel = fragment.viewModel
    if (!fragment.isDetached &&
            viewModel.layoutChanges.replayCache.lastOrNull() == HubLayout.DEFAULT &&
            FullviewSessionState.IDLE.isActive(viewModel.sessionStates.replayCache.lastOrNull())
    ) {
      fragment.highlightPath.reset()
      try {
        SurfaceViewHelpers.clear(fragment.highlightAgentSurfaceView)
      } catch (e: Exception) {
        Timber.e(e, "Error when clearing highlight surface")
      }
    }
  }
}
