/*
 * Jackson-mapped record of one raw audio chunk held as a ByteArray; each getter writes its short
 * JSON key, and sp and d default to null.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The backticks let the Kotlin keyword if serve as a property name, while its JSON key stays "if".
 */
data class CoBrowseRawAudioChunkEvent(
    @get:JsonProperty("tp") val tp: String,
    @get:JsonProperty("b") val b: ByteArray,
    @get:JsonProperty("ts") val ts: Long,
    @get:JsonProperty("if") val `if`: Boolean,
    @get:JsonProperty("sp") val sp: List<String>? = null,
    @get:JsonProperty("d") val d: Long? = null
)
