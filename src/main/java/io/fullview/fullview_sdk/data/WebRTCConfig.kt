/*
 * Parcelable flags choosing which media a WebRTC call enables and whether camera and microphone
 * start off.
 */
package io.fullview.fullview_sdk.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebRTCConfig(
    val enableVideo: Boolean,
    val enableAudio: Boolean,
    val startWithCameraOff: Boolean,
    val startWithMicrophoneOff: Boolean
) : Parcelable
