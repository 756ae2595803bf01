/*
 * Describes one customer event for Jackson output. The type, payload and timestamp are required,
 * while content and the three can-flags default to null so callers may leave them out.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CustomerEvent(
    @get:JsonProperty("type") val type: EventType,
    @get:JsonProperty("payload") val payload: String,
    @get:JsonProperty("timestamp") val timestamp: Long,
    @get:JsonProperty("content") val content: String? = null,
    @get:JsonProperty("canStartSession") val canStartSession: Boolean? = null,
    @get:JsonProperty("canExtendSession") val canExtendSession: Boolean? = null,
    @get:JsonProperty("canSwitchTab") val canSwitchTab: Boolean? = null,
)
