package app.display

/**
 * Display size in pixels and its density (pixels per dp).
 */
data class DisplayInfo(
    val height: Int,
    val width: Int,
    val density: Float,
)
