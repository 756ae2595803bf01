/*
 * Carries a co-browse window's state for Jackson serialization, tagged with the source event; only
 * dateEnded and participants may be omitted, defaulting to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

data class CoBrowseWindowModel(
	@get:JsonProperty("source")
	val source: CoBrowseWindowStateSourceEvent,

	@get:JsonProperty("coBrowseId")
	val coBrowseId: String,

	@get:JsonProperty("agentId")
	val agentId: String,

	@get:JsonProperty("agentName")
	val agentName: String,

	@get:JsonProperty("customerName")
	val customerName: String,

	@get:JsonProperty("webRTCURL")
	val webRTCURL: String,

	@get:JsonProperty("dateEnded")
	val dateEnded: OffsetDateTime? = null,

	@get:JsonProperty("participants")
	val participants: List<CoBrowseParticipant>? = null
)
