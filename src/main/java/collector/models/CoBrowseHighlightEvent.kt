/*
 * Highlight event shaped like the cursor event: required i, x and y, with optional w and h
 * defaulting to null.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseHighlightEvent(
    @get:JsonProperty("i") val i: String,
    @get:JsonProperty("x") val x: Int,
    @get:JsonProperty("y") val y: Int,
    @get:JsonProperty("w") val w: Int? = null,
    @get:JsonProperty("h") val h: Int? = null
)
