/*
 * Captures screen content as bitmaps and turns them into compressed Base64 text. The HostType
 * dispatcher sends Flutter hosts to a PixelCopy of their SurfaceView and all others to drawing the
 * activity's content view onto a canvas. Two more entry points PixelCopy a whole SurfaceView or
 * window. Every PixelCopy path writes into a copy of the caller's buffer and calls back on the
 * main looper. Exceptions are logged and swallowed, so onSuccess simply never fires, and
 * getEncodedScreenshot encodes a delivered bitmap.
 */
package io.fullview.fullview_sdk.helpers

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.children
import io.fullview.fullview_sdk.HostType
import io.fullview.fullview_sdk.R
import java.io.ByteArrayOutputStream
import timber.log.Timber

object ScreenshotHelpers {
    /**
     * Lossy WebP at quality 5 of 0–100 trades fidelity for small payloads.
     */
    private val FORMAT = Bitmap.CompressFormat.WEBP
    private const val QUALITY = 5

    /**
     * Draws the content view into a new bitmap and calls onSuccess synchronously on the calling
     * thread; any exception skips the callback.
     */
    private fun takeScreenshot(activity: Activity,
                               onSuccess: (Bitmap) -> Unit) {

        try {
            val view = activity.window.decorView.rootView as ViewGroup
            // Skip the system bar backgrounds and the SDK's own injected view
            val content =  view.children.first {
                it.id != android.R.id.statusBarBackground &&
                        it.id != android.R.id.navigationBarBackground &&
                        it.id != R.id.fullview_fragment_injector
            }

            content.isDrawingCacheEnabled = true
            // Size comes from the last measure pass; an unmeasured view reports 0, createBitmap
            // then throws, and that is caught.
            val bitmap: Bitmap = Bitmap.createBitmap(content.measuredWidth,
                content.measuredHeight,
                Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            content.draw(canvas)
            content.isDrawingCacheEnabled = false
            onSuccess.invoke(bitmap)

        } catch (e: Exception) {
            Timber.e(e, "Error when saving bitmap")

        }
    }

    /**
     * Reads the surface's pixels asynchronously into a copy of the buffer, calling back on the
     * main thread.
     */
    private fun takeScreenshotFlutter(surfaceView: SurfaceView, buffer: Bitmap,
                                      onSuccess: (Bitmap) -> Unit) {

        try {
            // copy yields a fresh mutable bitmap of the buffer's size, leaving the caller's buffer
            // untouched and fixing the output dimensions.
            val bitmap = buffer.copy(Bitmap.Config.ARGB_8888, true)

            // Only a successful copy delivers the bitmap.
            PixelCopy.request(surfaceView,
                bitmap,
                {
                    if (it == PixelCopy.SUCCESS) onSuccess.invoke(bitmap)
                },
                Handler(Looper.getMainLooper())
            )

        } catch (e: Exception) {
            Timber.e(e, "Error when saving bitmap for flutter")

        }
    }

    /**
     * Only FLUTTER hosts take the PixelCopy route; every other HostType draws the activity view.
     */
    fun takeScreenshot(hostType: HostType,
                       activity: Activity,
                       bitmapBuffer: Bitmap,
                       surfaceView: SurfaceView?,
                       onSuccess: (Bitmap) -> Unit) {
        if (hostType == HostType.FLUTTER) {
            // Without a surface, a Flutter capture does nothing and onSuccess never fires.
            surfaceView?.let {
                takeScreenshotFlutter(surfaceView, bitmapBuffer, onSuccess)
            }

        } else {
            takeScreenshot(activity, onSuccess)
        }
    }

    /**
     * Copies the full SurfaceView into a copy of the buffer, delivering on the main looper.
     */
    fun takeScreenshotOfSurface(bitmapBuffer: Bitmap,
                                surfaceView: SurfaceView,
                                onSuccess: (Bitmap) -> Unit) {
        try {
            val bitmap = bitmapBuffer.copy(Bitmap.Config.ARGB_8888, true)
            val location = IntArray(2)

            // location stays zeroed, so the source rect runs from the surface's top-left to its
            // width and height.
            PixelCopy.request(surfaceView, Rect(location[0],
                location[1],
                location[0] + surfaceView.width,
                location[1] + surfaceView.height),
                bitmap, {
                    onSuccess.invoke(bitmap)
                }, Handler(Looper.getMainLooper()))

        } catch (e: Exception) {
            Timber.e(e, "Error when saving bitmap")

        }
    }

    /**
     * Same capture as above, but sourced from the window and sized by its decor view.
     */
    fun takeScreenshot(bitmapBuffer: Bitmap,
                       window: Window,
                       onSuccess: (Bitmap) -> Unit) {

        try {
            val bitmap = bitmapBuffer.copy(Bitmap.Config.ARGB_8888, true)
            val location = IntArray(2)

            PixelCopy.request(window,
                Rect(location[0],
                    location[1],
                    location[0] + window.decorView.width,
                    location[1] + window.decorView.height),
                bitmap, {
                    onSuccess.invoke(bitmap)
                }, Handler(Looper.getMainLooper()))


        } catch (e: Exception) {
            Timber.e(e, "Error when saving bitmap")

        }

    }

    /**
     * Compresses to WebP at QUALITY, then Base64 with DEFAULT flags, which wraps the output with
     * line breaks.
     */
    fun getEncodedScreenshot(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(FORMAT, QUALITY, byteArrayOutputStream)
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }
}
