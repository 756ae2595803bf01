/*
 * Highlight-end event with a single required string i, which Jackson writes under the key "i".
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseHighlightEndEvent(
    @get:JsonProperty("i") val i: String
)
