/*
 * Jackson-mapped record of three Int values n, t and l, written under the same one-letter JSON
 * keys.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseScrollEvent(
    @get:JsonProperty("n") val n: Int,
    @get:JsonProperty("t") val t: Int,
    @get:JsonProperty("l") val l: Int,
)
