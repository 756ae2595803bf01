package io.fullview.fullview_sdk

import io.fullview.fullview_sdk.data.WebRTCConfig

sealed class FullviewSessionState {
    data object IDLE : FullviewSessionState()

    // Sent when trying to connect the user to an agent.
    data object CO_BROWSE_REQUESTED : FullviewSessionState()

    data object ATTACHED : FullviewSessionState()

    // Should be sent when an agent accepts a cobrowse request
    data class CO_BROWSE_INVITATION(
        val id: String,
        val agentName: String,
        val privacyPolicyUrl: String,
        val privacyPolicyText: String?
    ) : FullviewSessionState()

    // Sent when co-browse is active
    data class CO_BROWSE_ACTIVE(
        val id: String,
        val agentName: String,
        val webRTCURL: String,
        val webRTCConfig: WebRTCConfig,
    ) : FullviewSessionState()

    // Sent when the co-browsing session has been terminated.
    data object CO_BROWSE_ENDED : FullviewSessionState()

    /**
     * Whether the given state is an active co-browse; a null state gives false.
     */
    fun isActive(state: FullviewSessionState?): Boolean {
        return state is CO_BROWSE_ACTIVE
    }
}
