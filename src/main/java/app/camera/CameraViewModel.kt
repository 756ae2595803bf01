/*
 * Turns camera frames into compressed snapshot events on a collector connection. Frames arrive
 * through the mutable snapshot flow. A collector started in init skips nulls and frames whose
 * pixels match the previous one. While the collector is connected, it first sends a meta event
 * with the screen size, then fills the template with the encoded image and a timestamp as a full
 * snapshot. Both payloads are deflated at best compression and carried as ISO-8859-1 strings. The
 * fragment must set displayInfo before frames arrive, since it is lateinit and read for each
 * frame.
 */
package app.camera

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import collector.models.CustomerEvent
import collector.models.EventType
import com.google.gson.Gson
import app.display.DisplayInfo
import io.fullview.fullview_sdk.KoinApp
import io.fullview.fullview_sdk.helpers.ScreenshotHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import network.models.RRWebMeta
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.TimeZone
import java.util.zip.Deflater

class CameraViewModel : ViewModel() {
    companion object {
        var sequence: Int = 0
    }

    val hub = KoinApp.hub

    /**
     * Public so the fragment can emit directly; readers use the read-only snapshot.
     */
    val _snapshot = MutableStateFlow<Bitmap?>(null)
    val snapshot: StateFlow<Bitmap?> = _snapshot.asStateFlow()

    lateinit var displayInfo: DisplayInfo

    /**
     * Null until the fragment loads it; while null, frames still send meta events but no full
     * snapshot.
     */
    var template: String? = null

    init {
        // Each distinct frame is sent as a meta event followed by a full snapshot event
        viewModelScope.launch(Dispatchers.Default) {
            // sameAs compares size, config and pixel data, so a new bitmap with identical pixels
            // is skipped.
            snapshot.filterNotNull().distinctUntilChanged { old, new -> old.sameAs(new) }
                .collectLatest { bitmap ->
                    if (hub.isCollectorConnected()) {
                        sendMetaEvent {
                            val base64ScreenshotString =
                                ScreenshotHelpers.getEncodedScreenshot(bitmap)

                            // Launched in viewModelScope rather than the collector, so this work
                            // is not tied to the frame that triggered it.
                            viewModelScope.launch(Dispatchers.IO) {
                                val template = template ?: return@launch

                                // Epoch milliseconds; the chosen time zone does not change this
                                // value.
                                val timestamp =
                                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis

                                var document: String =
                                    template.replace("BASE64_JPG_REPLACE", base64ScreenshotString)
                                document = document.replace(
                                    "TIMESTAMP_REPLACE",
                                    timestamp.toString()
                                )
                                // Strips the double quotes right around the timestamp so it
                                // becomes a bare number: with timestamp 1700, "t":"1700" becomes
                                // "t":1700; all newlines are then removed.
                                document =
                                    Regex("(\"(?=$timestamp)|(?<=$timestamp)\")").replace(
                                        document,
                                        ""
                                    )
                                        .replace("\n", "")

                                val deflater =
                                    Deflater(Deflater.BEST_COMPRESSION)
                                deflater.setInput(document.toByteArray(Charsets.ISO_8859_1))
                                deflater.finish()
                                val outputStream = ByteArrayOutputStream()
                                val buffer = ByteArray(1024)
                                // deflate returns how many bytes it wrote into the 1 KB buffer, so
                                // looping until finished drains output of any size.
                                while (!deflater.finished()) {
                                    val count = deflater.deflate(buffer)
                                    outputStream.write(buffer, 0, count)
                                }
                                // end frees the native compressor memory at once rather than at
                                // finalization.
                                deflater.end()

                                // Checked again because the connection may have dropped while the
                                // document was built on the IO thread.
                                if (hub.isCollectorConnected()) {
                                    // ISO-8859-1 maps every byte value 0–255 to a single char, so
                                    // the compressed bytes survive the trip through a String
                                    // unchanged.
                                    hub.collectorConnection.invoke(
                                        "event",
                                        CustomerEvent(
                                            EventType.RRWebFullSnapshot,
                                            outputStream.toByteArray().toString(Charsets.ISO_8859_1),
                                            Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis,
                                            null
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Sends the meta event synchronously on the caller's thread and only then runs function, so
     * each meta event is invoked before its full snapshot is built.
     */
    private fun sendMetaEvent(function: () -> Unit) {
        // Converts pixels to density-independent units: 1080 px at density 2.625 gives 411.43,
        // truncated to 411.
        val height = (displayInfo.height / displayInfo.density).toInt()
        val width = (displayInfo.width / displayInfo.density).toInt()

        val meta =
            RRWebMeta(4, RRWebMeta.RRWebData("", width, height),
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis)
        val metaJson = Gson().toJson(meta)
        val deflater = Deflater(Deflater.BEST_COMPRESSION)
        deflater.setInput(metaJson.toByteArray(Charsets.ISO_8859_1))
        deflater.finish()
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        while (!deflater.finished()) {
            val count = deflater.deflate(buffer)
            outputStream.write(buffer, 0, count)
        }
        deflater.end()

        // No connectivity check here; the caller checks before calling.
        hub.collectorConnection.invoke(
            "event",
            CustomerEvent(
                EventType.RRWebMeta,
                outputStream.toByteArray().toString(Charsets.ISO_8859_1),
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis,
                null
            )
        )

        function()
    }
}
