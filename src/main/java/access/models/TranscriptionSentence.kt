/*
 * Carries one transcribed sentence with its sentiment, speaker and start and end timestamps.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to null, so any of them may be absent.
 */
data class TranscriptionSentence(
    @get:JsonProperty("text")
    val text: String? = null,
    @get:JsonProperty("sentiment")
    val sentiment: String? = null,
    @get:JsonProperty("startTimestamp")
    val startTimestamp: Long? = null,
    @get:JsonProperty("endTimestamp")
    val endTimestamp: Long? = null,
    @get:JsonProperty("speaker")
    val speaker: String? = null
)
