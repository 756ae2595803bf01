/*
 * Rebuilds a WebRTCConfig from a Parcel by reading four ints as booleans, and allocates
 * null-filled arrays for the Parcelable framework.
 */
package app.display

import android.os.Parcel
import android.os.Parcelable
import io.fullview.fullview_sdk.data.WebRTCConfig

/**
 * Helper for creating WebRTCConfig instances from Parcel data.
 */
class WebRTCConfigCreator : Parcelable.Creator<WebRTCConfig> {
    override fun newArray(size: Int): Array<WebRTCConfig?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel): WebRTCConfig {
        // Reads must match the writer's order: video, audio, camera, microphone; any nonzero int
        // counts as true.
        val videoEnabled = parcel.readInt() != 0
        val audioEnabled = parcel.readInt() != 0
        val cameraEnabled = parcel.readInt() != 0
        val microphoneEnabled = parcel.readInt() != 0
        return WebRTCConfig(
            videoEnabled,
            audioEnabled,
            cameraEnabled,
            microphoneEnabled
        )
    }
}
