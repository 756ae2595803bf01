/*
 * Describes one audio file with Jackson-named, nullable fields: its name, a Long start timestamp
 * and duration, transcript parts, action points and a summary text.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class AudioFileMeta(

    @get:JsonProperty("fileName")
    val fileName: String? = null,

    @get:JsonProperty("startTimestamp")
    val startTimestamp: Long? = null,

    @get:JsonProperty("transcriptParts")
    val transcriptParts: List<TranscriptPart>? = null,

    @get:JsonProperty("actionPoints")
    val actionPoints: List<ActionPoint>? = null,

    @get:JsonProperty("summary")
    val summary: String? = null,

    @get:JsonProperty("duration")
    val duration: Long? = null
)
