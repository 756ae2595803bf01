/*
 * Groups the status of a participant's audio, video and screen tracks; each track is optional and
 * defaults to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseParticipantWebRTCTracksMeta(
  @get:JsonProperty("audio")
  val audio: CoBrowseParticipantWebRTCTracksMetaMeta? = null,
  @get:JsonProperty("video")
  val video: CoBrowseParticipantWebRTCTracksMetaMeta? = null,
  @get:JsonProperty("screen")
  val screen: CoBrowseParticipantWebRTCTracksMetaMeta? = null,
)
