/*
 * Defines a fixed set of co-browse event kinds, each tied to a wire string that Jackson uses
 * through @JsonProperty and that toString returns. The companion's encode and decode convert
 * between arbitrary values and these constants, giving null for anything that doesn't match.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale

enum class AgentCoBrowseStateSourceEvent(val value: String) {
    @JsonProperty("CoBrowseInvitationDeclined")
    CoBrowseInvitationDeclined("CoBrowseInvitationDeclined"),

    @JsonProperty("CoBrowseInvitationAccepted")
    CoBrowseInvitationAccepted("CoBrowseInvitationAccepted"),

    @JsonProperty("CoBrowseEnded")
    CoBrowseEnded("CoBrowseEnded"),

    @JsonProperty("CustomerTabSwitch")
    CustomerTabSwitch("CustomerTabSwitch"),

    @JsonProperty("AgentConnected")
    AgentConnected("AgentConnected"),

    @JsonProperty("AgentDisconnected")
    AgentDisconnected("AgentDisconnected"),

    @JsonProperty("ParticipantUpdated")
    ParticipantUpdated("ParticipantUpdated"),

    @JsonProperty("CustomerTabConnected")
    CustomerTabConnected("CustomerTabConnected"),

    @JsonProperty("CustomerTabDisconnected")
    CustomerTabDisconnected("CustomerTabDisconnected"),

    @JsonProperty("CustomerConnected")
    CustomerConnected("CustomerConnected"),

    @JsonProperty("CustomerDisconnected")
    CustomerDisconnected("CustomerDisconnected"),

    @JsonProperty("CustomerCoBrowseWindowConnected")
    CustomerCoBrowseWindowConnected("CustomerCoBrowseWindowConnected"),

    @JsonProperty("CustomerCoBrowseWindowDisconnected")
    CustomerCoBrowseWindowDisconnected("CustomerCoBrowseWindowDisconnected");

    /**
     * Returning value makes string templates such as "$v" yield the wire string, which encode and
     * decode both depend on.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Only an enum constant is encoded, so a matching String still gives null; for example,
         * encode("CoBrowseEnded") returns null.
         */
        fun encode(data: Any?): String? {
            return if (data is AgentCoBrowseStateSourceEvent) "$data" else null
        }

        fun decode(data: Any?): AgentCoBrowseStateSourceEvent? {
            data?.let {
                // Matching ignores case under Locale.ROOT, so "coBrowseended" decodes to
                // CoBrowseEnded, while null or unknown text returns null.
                val lowercased = "$data".lowercase(Locale.ROOT)
                val enums = values()
                for (v in enums) {
                    if (data === v) return v
                    if (lowercased == "$v".lowercase(Locale.ROOT)) return v
                }
            }
            return null
        }
    }
}
