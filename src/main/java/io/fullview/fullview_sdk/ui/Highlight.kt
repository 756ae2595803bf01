package io.fullview.fullview_sdk.ui

/**
 * A point of the agent's highlight, in dp.
 */
data class Highlight(
    val i: String,
    val x: Int,
    val y: Int,
    val w: Int? = null,
    val h: Int? = null,
)
