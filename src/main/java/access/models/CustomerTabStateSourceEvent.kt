/*
 * Lists the events that can change a customer tab's state, and each one carries its wire string.
 * Jackson reads and writes that string through the @JsonProperty on each constant. encode and
 * decode convert between constants and strings by hand.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each value is the same as its constant's name, and toString returns it. decode matches on
 * toString, so value must stay unique across constants.
 */
enum class CustomerTabStateSourceEvent(val value: String) {
    @JsonProperty("TabSwitch")
    TabSwitch("TabSwitch"),

    @JsonProperty("TabOpen")
    TabOpen("TabOpen"),

    @JsonProperty("TabReconnect")
    TabReconnect("TabReconnect"),

    @JsonProperty("TabRefresh")
    TabRefresh("TabRefresh"),

    @JsonProperty("TabDisconnect")
    TabDisconnect("TabDisconnect"),

    @JsonProperty("TabBecameActive")
    TabBecameActive("TabBecameActive"),

    @JsonProperty("TabBecameInactive")
    TabBecameInactive("TabBecameInactive"),

    @JsonProperty("TabPageChanged")
    TabPageChanged("TabPageChanged"),

    @JsonProperty("AgentConnected")
    AgentConnected("AgentConnected"),

    @JsonProperty("AgentDisconnected")
    AgentDisconnected("AgentDisconnected"),

    @JsonProperty("CustomerConnected")
    CustomerConnected("CustomerConnected"),

    @JsonProperty("CustomerDisconnected")
    CustomerDisconnected("CustomerDisconnected"),

    @JsonProperty("ParticipantUpdated")
    ParticipantUpdated("ParticipantUpdated"),

    @JsonProperty("CoBrowseInvitation")
    CoBrowseInvitation("CoBrowseInvitation"),

    @JsonProperty("CoBrowseInvitationDeclined")
    CoBrowseInvitationDeclined("CoBrowseInvitationDeclined"),

    @JsonProperty("CoBrowseInvitationAccepted")
    CoBrowseInvitationAccepted("CoBrowseInvitationAccepted"),

    @JsonProperty("CoBrowseEnded")
    CoBrowseEnded("CoBrowseEnded"),

    @JsonProperty("SupportRequestPositionUpdated")
    SupportRequestPositionUpdated("SupportRequestPositionUpdated"),

    @JsonProperty("SessionStopped")
    SessionStopped("SessionStopped"),

    @JsonProperty("MeetingInvitationReceived")
    MeetingInvitationReceived("MeetingInvitationReceived"),

    @JsonProperty("MeetingInvitationDeclined")
    MeetingInvitationDeclined("MeetingInvitationDeclined"),

    @JsonProperty("MeetingInvitationAccepted")
    MeetingInvitationAccepted("MeetingInvitationAccepted"),

    @JsonProperty("MeetingLeft")
    MeetingLeft("MeetingLeft"),

    @JsonProperty("MeetingUpdated")
    MeetingUpdated("MeetingUpdated");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns the wire string only for a constant of this enum. A plain string, any other
         * object or null gives null.
         */
        fun encode(data: Any?): String? {
            if (data is CustomerTabStateSourceEvent) {
                return data.toString()
            }
            return null
        }

        fun decode(data: Any?): CustomerTabStateSourceEvent? {
            // Lowercasing both sides makes the match ignore case, so "tabopen" and "TABOPEN" both
            // decode to TabOpen. Null input leaves this null, which matches no constant.
            val normalizedData = data?.toString()?.lowercase()
            CustomerTabStateSourceEvent.values().forEach { v ->
                if (data === v) {
                    return v
                }
                if (normalizedData == v.toString().lowercase()) {
                    return v
                }
            }
            // Unknown strings and null give null instead of throwing.
            return null
        }
    }
}
