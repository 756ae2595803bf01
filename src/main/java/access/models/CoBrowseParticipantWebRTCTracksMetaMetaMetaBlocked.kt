/*
 * Records, as three nullable booleans, whether a missing device, a busy device or permissions
 * block the track; unset stays null, not false.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseParticipantWebRTCTracksMetaMetaMetaBlocked(
  @get:JsonProperty("byDeviceMissing")
  val byDeviceMissing: Boolean? = null,
  @get:JsonProperty("byDeviceInUse")
  val byDeviceInUse: Boolean? = null,
  @get:JsonProperty("byPermissions")
  val byPermissions: Boolean? = null,
)
