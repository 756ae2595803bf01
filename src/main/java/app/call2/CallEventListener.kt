/*
 * Turns call-client callbacks into changes on the given BackgroundCallService. The call-state,
 * input and device callbacks each pass updateState a lambda that copies the current state with
 * only the changed fields replaced. Participant joins, leaves and updates all call refreshState
 * first, then call onLocalParticipant only for the local participant. Errors go to every listener
 * registered on the service, and the publishing, participant-count and network-stats callbacks are
 * ignored.
 */
package app.call2

import app.callflow.InputState
import co.daily.CallClientListener
import co.daily.model.AvailableDevices
import co.daily.model.CallState
import co.daily.model.NetworkStats
import co.daily.model.Participant
import co.daily.model.ParticipantCounts
import co.daily.model.ParticipantLeftReason
import co.daily.settings.InputSettings
import co.daily.settings.PublishingSettings
import io.fullview.fullview_sdk.services.BackgroundCallService

class CallEventListener(val service: BackgroundCallService) : CallClientListener {
    override fun onCallStateUpdated(state: CallState) {
        this.service.updateState { it.copy(status = state) }
    }

    /**
     * Only the enabled flag of each input is kept, and the screenCast flag is taken from the
     * screenVideo input.
     */
    override fun onInputsUpdated(inputSettings: InputSettings) {
        this.service.updateState {
            it.copy(
                inputs = InputState(
                    camera = inputSettings.camera.isEnabled,
                    microphone = inputSettings.microphone.isEnabled,
                    screenCast = inputSettings.screenVideo.isEnabled
                )
            )
        }
    }

    override fun onPublishingUpdated(publishingSettings: PublishingSettings) {
    }

    override fun onParticipantCountsUpdated(newParticipantCounts: ParticipantCounts) {
    }

    override fun onNetworkStatsUpdated(newNetworkStatistics: NetworkStats) {
    }

    /**
     * A leave is handled like a join or an update: refreshState runs first, and a leaving local
     * participant is still passed to onLocalParticipant.
     */
    override fun onParticipantLeft(participant: Participant, reason: ParticipantLeftReason) {
        this.service.refreshState()
        if (participant.info.isLocal) {
            this.service.onLocalParticipant(participant)
        }
    }

    override fun onParticipantJoined(participant: Participant) {
        this.service.refreshState()
        if (participant.info.isLocal) {
            this.service.onLocalParticipant(participant)
        }
    }

    override fun onParticipantUpdated(participant: Participant) {
        this.service.refreshState()
        if (participant.info.isLocal) {
            this.service.onLocalParticipant(participant)
        }
    }

    /**
     * Each listener gets the raw message, so with no listeners registered the error goes nowhere.
     */
    override fun onError(message: String) {
        for (listener in this.service.listeners) {
            listener.onError(message)
        }
    }

    /**
     * The active audio device is read from the call client when the callback fires, and is null
     * when the service has no client.
     */
    override fun onAvailableDevicesUpdated(availableDevices: AvailableDevices) {
        this.service.updateState { it.copy(availableDevices = availableDevices, activeAudioDevice = this.service.callClient?.audioDevice()) }
    }

}
