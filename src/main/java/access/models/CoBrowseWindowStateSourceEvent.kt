/*
 * Lists the source events for a window state; Jackson writes and reads each constant under its
 * JsonProperty name, which equals its value. The companion's encode and decode convert between
 * constants and strings, returning null for anything they do not recognize.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

enum class CoBrowseWindowStateSourceEvent(val value: String) {
	@JsonProperty("CoBrowseEnded")
	CoBrowseEnded("CoBrowseEnded"),

	@JsonProperty("CoBrowseWindowConnected")
	CoBrowseWindowConnected("CoBrowseWindowConnected"),

	@JsonProperty("CoBrowseWindowDisconnected")
	CoBrowseWindowDisconnected("CoBrowseWindowDisconnected"),

	@JsonProperty("CustomerConnected")
	CustomerConnected("CustomerConnected"),

	@JsonProperty("CustomerDisconnected")
	CustomerDisconnected("CustomerDisconnected"),

	@JsonProperty("CustomerAccepted")
	CustomerAccepted("CustomerAccepted"),

	@JsonProperty("AgentConnected")
	AgentConnected("AgentConnected"),

	@JsonProperty("AgentDisconnected")
	AgentDisconnected("AgentDisconnected"),

	@JsonProperty("ParticipantUpdated")
	ParticipantUpdated("ParticipantUpdated");

	/**
	 * Returning value rather than the constant name is what encode emits and what decode compares
	 * against.
	 */
	override fun toString(): String {
		return value
	}

	companion object {
		/**
		 * Any input that is not a constant, null included, gives null.
		 */
		fun encode(data: Any?): String? {
			return if (data is CoBrowseWindowStateSourceEvent) data.toString() else null
		}

		// Matches either the enum instance itself or its value, ignoring case
		fun decode(data: Any?): CoBrowseWindowStateSourceEvent? {
			// For example, "customeraccepted" or "CUSTOMERACCEPTED" matches CustomerAccepted; null
			// input leaves this null, so nothing matches.
			val sourceLowerCase: String? = data?.toString()?.lowercase()
			CoBrowseWindowStateSourceEvent.values().forEach {
				if (data == it) return it
				if (sourceLowerCase == it.toString().lowercase()) return it
			}
			return null
		}
	}
}
