/*
 * Models a group of co-browse settings as one Jackson-annotated data class, where each option maps
 * to a fixed JSON key and the mirror position is held in a nested type.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationEntityRawMetaRawCoBrowseConfig(
    @get:JsonProperty("agentClicksEnabled") val agentClicksEnabled: Boolean? = null,
    @get:JsonProperty("bypassRequestAndStartImmediately") val bypassRequestAndStartImmediately: Boolean? = null,
    @get:JsonProperty("chatEnabled") val chatEnabled: Boolean? = null,
    @get:JsonProperty("coBrowseWithAnonymous") val coBrowseWithAnonymous: Boolean? = null,
    @get:JsonProperty("coBrowseWithAnonymousUrl") val coBrowseWithAnonymousUrl: String? = null,
    @get:JsonProperty("enableAudio") val enableAudio: Boolean? = null,
    @get:JsonProperty("enableVideo") val enableVideo: Boolean? = null,
    @get:JsonProperty("privacyPolicyURL") val privacyPolicyURL: String? = null,
    @get:JsonProperty("privacyPolicyCustomText") val privacyPolicyCustomText: String? = null,
    @get:JsonProperty("startWithCameraOff") val startWithCameraOff: Boolean? = null,
    @get:JsonProperty("startWithMicrophoneOff") val startWithMicrophoneOff: Boolean? = null,
    @get:JsonProperty("webRTCScreenShareEnabled") val webRTCScreenShareEnabled: Boolean? = null,
    @get:JsonProperty("agentWebRTCScreenShareEnabled") val agentWebRTCScreenShareEnabled: Boolean? = null,
    @get:JsonProperty("showFeedbackPopup") val showFeedbackPopup: Boolean? = null,
    @get:JsonProperty("mirrorPosition") val mirrorPosition: OrganisationEntityRawMetaRawCoBrowseConfigRawMirrorPosition? = null,
    @get:JsonProperty("agentClicksSelectors") val agentClicksSelectors: List<String>? = null,
    @get:JsonProperty("scrollBarEnabled") val scrollBarEnabled: Boolean? = null,
    @get:JsonProperty("sdkLanguage") val sdkLanguage: String? = null,
)
