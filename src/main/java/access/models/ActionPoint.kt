/*
 * Holds an optional speaker, text and timestamp; each defaults to null when omitted.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class ActionPoint(
    @get:JsonProperty("speaker")
    val speaker: String? = null,
    @get:JsonProperty("text")
    val text: String? = null,
    @get:JsonProperty("timestamp")
    val timestamp: Long? = null
)
