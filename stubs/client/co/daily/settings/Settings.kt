// Stand-in for the co.daily video-call client library's settings (not served here): plain data holders.
package co.daily.settings

enum class FacingMode { user, environment }

enum class FacingModeUpdate { user, environment }

data class VideoMediaTrackSettings(val facingMode: FacingMode, val torch: Boolean)

data class CameraInputSettings(val isEnabled: Boolean, val settings: VideoMediaTrackSettings)

data class MicrophoneInputSettings(val isEnabled: Boolean)

data class ScreenVideoInputSettings(val isEnabled: Boolean)

data class InputSettings(
    val camera: CameraInputSettings,
    val microphone: MicrophoneInputSettings,
    val screenVideo: ScreenVideoInputSettings,
)

data class VideoMediaTrackSettingsUpdate(val facingMode: FacingModeUpdate? = null)

data class CameraInputSettingsUpdate(
    val isEnabled: Boolean? = null,
    val settings: VideoMediaTrackSettingsUpdate? = null,
)

data class MicrophoneInputSettingsUpdate(val isEnabled: Boolean? = null)

data class InputSettingsUpdate(
    val camera: CameraInputSettingsUpdate? = null,
    val microphone: MicrophoneInputSettingsUpdate? = null,
)

data class PublishingState(val isPublishing: Boolean)

data class PublishingSettings(val camera: PublishingState, val microphone: PublishingState)

data class BitRate(val bitsPerSecond: Int)

data class FrameRate(val framesPerSecond: Int)

data class Scale(val factor: Float)

/** Turns a feature on. */
class Enable

enum class VideoMaxQualityUpdate { low, medium, high }

data class VideoEncodingSettingsUpdate(
    val maxBitrate: BitRate? = null,
    val maxFramerate: FrameRate? = null,
    val scaleResolutionDownBy: Scale? = null,
)

data class VideoEncodingsSettingsUpdate(val settings: Map<VideoMaxQualityUpdate, VideoEncodingSettingsUpdate>)

data class VideoSendSettingsUpdate(
    val encodings: VideoEncodingsSettingsUpdate? = null,
    val allowAdaptiveLayers: Enable? = null,
)

data class CameraPublishingSettingsUpdate(val sendSettings: VideoSendSettingsUpdate? = null)

data class PublishingSettingsUpdate(val camera: CameraPublishingSettingsUpdate? = null)

data class ClientSettingsUpdate(val publishing: PublishingSettingsUpdate? = null)
