// Stand-in for the co.daily video-call client library's video view (not served here): no media flows,
// so it shows the track's solid frame colour, or black without a track.
package co.daily.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import co.daily.capture.frameColor
import co.daily.model.MediaStreamTrack

class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var track: MediaStreamTrack? = null
        @JvmName("assignTrack")
        set(value) {
            field = value
            setBackgroundColor(value?.let { frameColor(it) } ?: Color.BLACK)
        }

    fun setTrack(track: MediaStreamTrack?) {
        this.track = track
    }
}
