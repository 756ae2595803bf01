/*
 * Chat message event record; Jackson writes each property under the short key named on its getter.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only i, t, n and pt must be given; the other five properties default to null when omitted.
 */
data class CoBrowseChatMessageEvent(
    @get:JsonProperty("i") val i: String,
    @get:JsonProperty("t") val t: Long,
    @get:JsonProperty("n") val n: String,
    @get:JsonProperty("pt") val pt: String,
    @get:JsonProperty("m") val m: String? = null,
    @get:JsonProperty("f") val f: Boolean? = null,
    @get:JsonProperty("fi") val fi: String? = null,
    @get:JsonProperty("fn") val fn: String? = null,
    @get:JsonProperty("ft") val ft: String? = null
)
