/*
 * Lists the kinds an event's type can take. Each constant's string value equals its constant name
 * and its Jackson @JsonProperty name, so the JSON text, toString and name all agree. The
 * companion's encode and decode convert between EventType and untyped objects. encode yields the
 * value only for an actual EventType. decode accepts either a constant or anything whose toString
 * matches a value, ignoring case.
 */
package collector.models

import com.fasterxml.jackson.annotation.JsonProperty

enum class EventType(val value: String) {
    @JsonProperty("RRWebFullSnapshot") RRWebFullSnapshot("RRWebFullSnapshot"),
    @JsonProperty("RRWebMeta") RRWebMeta("RRWebMeta"),
    @JsonProperty("RRWebUserInteraction") RRWebUserInteraction("RRWebUserInteraction"),
    @JsonProperty("RRWebOther") RRWebOther("RRWebOther"),
    @JsonProperty("RRWebAgentInteraction") RRWebAgentInteraction("RRWebAgentInteraction"),
    @JsonProperty("ConsoleLog") ConsoleLog("ConsoleLog"),
    @JsonProperty("ConsoleError") ConsoleError("ConsoleError"),
    @JsonProperty("ConsoleWarn") ConsoleWarn("ConsoleWarn"),
    @JsonProperty("DomMouseClick") DomMouseClick("DomMouseClick"),
    @JsonProperty("DomRageClick") DomRageClick("DomRageClick"),
    @JsonProperty("Network") Network("Network"),
    @JsonProperty("Navigation") Navigation("Navigation"),
    @JsonProperty("TabSwitch") TabSwitch("TabSwitch"),
    @JsonProperty("TabOpen") TabOpen("TabOpen"),
    @JsonProperty("TabClose") TabClose("TabClose"),
    @JsonProperty("AgentDomMouseClick") AgentDomMouseClick("AgentDomMouseClick"),
    @JsonProperty("AgentDomRageClick") AgentDomRageClick("AgentDomRageClick"),
    @JsonProperty("HiddenEvents") HiddenEvents("HiddenEvents"),
    @JsonProperty("HiddenConsoleLog") HiddenConsoleLog("HiddenConsoleLog"),
    @JsonProperty("HiddenConsoleError") HiddenConsoleError("HiddenConsoleError"),
    @JsonProperty("HiddenConsoleWarn") HiddenConsoleWarn("HiddenConsoleWarn"),
    @JsonProperty("HiddenNetwork") HiddenNetwork("HiddenNetwork"),
    @JsonProperty("BugRecordingStarted") BugRecordingStarted("BugRecordingStarted"),
    @JsonProperty("BugRecordingEnded") BugRecordingEnded("BugRecordingEnded"),
    @JsonProperty("DeviceInfo") DeviceInfo("DeviceInfo"),
    @JsonProperty("CoBrowseCameraOn") CoBrowseCameraOn("CoBrowseCameraOn"),
    /**
     * The lone semicolon ends the constant list so members can follow, and the trailing comma
     * before it is allowed.
     */
    ;

    /**
     * Because toString returns value, both encode and decode compare against value rather than
     * name.
     */
    override fun toString(): String = value

    companion object {
        /**
         * The as? cast yields null for null or any non-EventType input, e.g. the String "Network"
         * encodes to null, not "Network".
         */
        fun encode(data: Any?): String? = (data as? EventType)?.toString()

        // Matches either the same constant or its value, ignoring case
        fun decode(data: Any?): EventType? {
            // Null input skips the whole block and falls through to the null return.
            data?.let {
                // Lowercased once before the loop, e.g. "RRWEBMETA" and "rrWebMeta" both become
                // "rrwebmeta" and match RRWebMeta.
                val dataStr: String = it.toString().lowercase()
                // Scans the constants in declaration order. Since the values differ even ignoring
                // case, at most one can match.
                values().forEach { event ->
                    if (data == event || dataStr == event.toString().lowercase()) {
                        // Because forEach is inline, this return exits decode itself, not just the
                        // lambda.
                        return event
                    }
                }
            }
            // Reached for null input or when nothing matches, e.g. "Unknown".
            return null
        }
    }
}
