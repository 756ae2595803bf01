/*
 * Records, as three nullable booleans, whether the user, a remote request or bandwidth switched
 * the track off.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseParticipantWebRTCTracksMetaMetaMetaOff(
  @get:JsonProperty("byUser")
  val byUser: Boolean? = null,
  @get:JsonProperty("byRemoteRequest")
  val byRemoteRequest: Boolean? = null,
  @get:JsonProperty("byBandwidth")
  val byBandwidth: Boolean? = null,
)
