package io.fullview.fullview_sdk.ui

/**
 * One frame of an agent click's ripple, in pixels; press is set only on the frame that still has to
 * reach the host's view.
 */
data class ClickRipple(
    val x: Float,
    val y: Float,
    val radius: Float,
    val alpha: Float,
    val id: Long = System.nanoTime(),
    val press: Boolean = false,
)
