/*
 * Holds an immutable snapshot of a Daily call: its status, the input and publishing states, the
 * local track, participants keyed by id, available devices, the active audio device and whether
 * screen sharing is on.
 */
package app.callflow

import co.daily.model.AvailableDevices
import co.daily.model.CallState
import co.daily.model.MediaStreamTrack
import co.daily.model.Participant
import co.daily.model.ParticipantId

data class DailyState(
    val status: CallState,
    val inputs: InputState,
    val publishing: InputState,
    val localParticipantTrack: MediaStreamTrack?,
    val allParticipants: Map<ParticipantId, Participant>,
    val availableDevices: AvailableDevices,
    val activeAudioDevice: String?,
    val screenShareActive: Boolean
) {
  /**
   * Each parameter defaults to the current field. For example, update(newScreenShareActive = true)
   * returns a new state that differs only in that flag, and this instance stays unchanged.
   */
  fun update(
      newStatus: CallState = status,
      newInputs: InputState = inputs,
      newPublishing: InputState = publishing,
      newLocalParticipantTrack: MediaStreamTrack? = localParticipantTrack,
      newAllParticipants: Map<ParticipantId, Participant> = allParticipants,
      newAvailableDevices: AvailableDevices = availableDevices,
      newActiveAudioDevice: String? = activeAudioDevice,
      newScreenShareActive: Boolean = screenShareActive
  ) = DailyState(
      newStatus,
      newInputs,
      newPublishing,
      newLocalParticipantTrack,
      newAllParticipants,
      newAvailableDevices,
      newActiveAudioDevice,
      newScreenShareActive
  )
}
