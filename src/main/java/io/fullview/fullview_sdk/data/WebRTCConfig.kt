package io.fullview.fullview_sdk.data

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so this WebRTC configuration can be passed in an Intent or Bundle.
 */
@Parcelize
@StabilityInferred(parameters = 1)
data class WebRTCConfig(
    val enableVideo: Boolean,
    val enableAudio: Boolean,
    val startWithCameraOff: Boolean,
    val startWithMicrophoneOff: Boolean
) : Parcelable
