/*
 * One transcript piece with timestamp, speaker, sentence list and text, all nullable and null by
 * default.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class TranscriptPart(
    @get:JsonProperty(value = "timestamp")
    val timestamp: Long? = null,

    @get:JsonProperty(value = "speaker")
    val speaker: String? = null,

    @get:JsonProperty(value = "sentences")
    val sentences: List<TranscriptionSentence>? = null,

    @get:JsonProperty(value = "text")
    val text: String? = null,
)
