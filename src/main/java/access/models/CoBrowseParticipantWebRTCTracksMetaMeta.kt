/*
 * Describes one track as a required state string, plus optional groups of boolean flags for being
 * blocked or switched off.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseParticipantWebRTCTracksMetaMeta(
  @get:JsonProperty("state")
  val state: String,
  @get:JsonProperty("blocked")
  val blocked: CoBrowseParticipantWebRTCTracksMetaMetaMetaBlocked? = null,
  @get:JsonProperty("off")
  val off: CoBrowseParticipantWebRTCTracksMetaMetaMetaOff? = null,
)
