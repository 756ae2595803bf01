/*
 * Click event holding two required integers, x and y, written under matching JSON keys.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseClickEvent(
    @get:JsonProperty("x") val x: Int,
    @get:JsonProperty("y") val y: Int
)
