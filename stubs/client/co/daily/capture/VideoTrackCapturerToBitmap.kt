// Stand-in for the co.daily video-call client library's frame capturer (not served here): no media flows,
// so each "frame" is a solid bitmap whose colour is derived from the track id.
package co.daily.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import co.daily.model.MediaStreamTrack
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Colour of every frame of [track]; a new track (for example after a camera switch) gives a new colour. */
internal fun frameColor(track: MediaStreamTrack): Int {
    val h = track.id.hashCode()
    return Color.rgb((h shr 16) and 0xFF, (h shr 8) and 0xFF, h and 0xFF)
}

/** Captures frames of the set track on [handler]'s thread. */
class VideoTrackCapturerToBitmap(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val handler: Handler,
) {
    companion object {
        /**
         * Every frame has this fixed size here; the real capturer's bitmaps take the size of the
         * track's frames.
         */
        const val FRAME_WIDTH = 320
        const val FRAME_HEIGHT = 240
    }

    @Volatile private var track: MediaStreamTrack? = null
    @Volatile private var released = false
    private var pending: CompletableFuture<Bitmap?>? = null

    fun setTrack(track: MediaStreamTrack?) {
        this.track = track
    }

    fun release() {
        released = true
        track = null
        synchronized(this) { pending?.complete(null); pending = null }
    }

    /** Starts capturing the next frame, to be taken with [getPendingVideoFrameBitmap]. */
    fun queuePendingVideoFrameCapture() {
        synchronized(this) {
            if (released || pending != null) return
            val future = CompletableFuture<Bitmap?>()
            pending = future
            if (!handler.post { future.complete(render()) }) future.complete(null)
        }
    }

    /**
     * Takes the queued frame (queuing one first when none is), waiting up to [timeoutMs]; null when no
     * track is set, after release, or on timeout.
     */
    fun getPendingVideoFrameBitmap(timeoutMs: Long): Bitmap? {
        queuePendingVideoFrameCapture()
        val future = synchronized(this) { pending.also { pending = null } } ?: return null
        return try {
            future.get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: java.util.concurrent.TimeoutException) {
            null
        }
    }

    /** Calls [onFrame] on the handler's thread with one frame; not at all when no track is set. */
    fun captureFrame(onFrame: (Bitmap) -> Unit) {
        if (released) return
        handler.post { render()?.let(onFrame) }
    }

    private fun render(): Bitmap? {
        val current = track ?: return null
        if (released) return null
        return Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888).apply {
            eraseColor(frameColor(current))
        }
    }
}
