/*
 * Cursor event with required i, x and y; w and h may be omitted and then default to null.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseCursorEvent(
    @get:JsonProperty("i") val i: String,
    @get:JsonProperty("x") val x: Int,
    @get:JsonProperty("y") val y: Int,
    @get:JsonProperty("w") val w: Int? = null,
    @get:JsonProperty("h") val h: Int? = null
)
