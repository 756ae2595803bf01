/*
 * Highlight-clear event carrying only the required string i, written under the JSON key "i".
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseHighlightClearEvent(
    @get:JsonProperty("i") val i: String
)
