/*
 * Holds an optional set of co-browse settings that Jackson turns into JSON. Every property is
 * nullable and defaults to null, so a caller can name only the settings it sets. The
 * @get:JsonProperty annotations fix each JSON key on the getter, so a Kotlin rename would not
 * change the wire name. No @JsonInclude is set here, so the ObjectMapper's own inclusion settings
 * decide whether null properties are written.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class it provides value equality and copy(), so one setting can change with
 * copy(chatEnabled = true). mirrorPosition is written as a nested object through its own type.
 */
data class UpdateOrganisationConfigRequestUpdateCoBrowseConfig(

    @get:JsonProperty("agentClicksEnabled")
    val agentClicksEnabled: Boolean? = null,

    @get:JsonProperty("agentClicksSelectors")
    val agentClicksSelectors: List<String>? = null,

    @get:JsonProperty("bypassRequestAndStartImmediately")
    val bypassRequestAndStartImmediately: Boolean? = null,

    @get:JsonProperty("chatEnabled")
    val chatEnabled: Boolean? = null,

    @get:JsonProperty("coBrowseWithAnonymous")
    val coBrowseWithAnonymous: Boolean? = null,

    @get:JsonProperty("coBrowseWithAnonymousUrl")
    val coBrowseWithAnonymousUrl: String? = null,

    @get:JsonProperty("enableAudio")
    val enableAudio: Boolean? = null,

    @get:JsonProperty("enableVideo")
    val enableVideo: Boolean? = null,

    @get:JsonProperty("startWithMicrophoneOff")
    val startWithMicrophoneOff: Boolean? = null,

    @get:JsonProperty("startWithCameraOff")
    val startWithCameraOff: Boolean? = null,

    @get:JsonProperty("webRTCScreenShareEnabled")
    val webRTCScreenShareEnabled: Boolean? = null,

    @get:JsonProperty("agentWebRTCScreenShareEnabled")
    val agentWebRTCScreenShareEnabled: Boolean? = null,

    @get:JsonProperty("privacyPolicyURL")
    val privacyPolicyURL: String? = null,

    @get:JsonProperty("privacyPolicyCustomText")
    val privacyPolicyCustomText: String? = null,

    @get:JsonProperty("scrollBarEnabled")
    val scrollBarEnabled: Boolean? = null,

    @get:JsonProperty("showFeedbackPopup")
    val showFeedbackPopup: Boolean? = null,

    @get:JsonProperty("mirrorPosition")
    val mirrorPosition: UpdateOrganisationConfigRequestUpdateCoBrowseConfigUpdateCoBrowseMirrorPosition? = null,

    @get:JsonProperty("sdkLanguage")
    val sdkLanguage: String? = null
)
