/*
 * Fills the view model's snapshot template with a screenshot and the current UTC time, then
 * deflates it and sends it as a full-snapshot event over the collector connection. The timestamp's
 * quotes and all newlines are removed before compression.
 */
package app.callflow

import collector.models.CustomerEvent
import collector.models.EventType
import io.fullview.fullview_sdk.CoBrowseViewModel
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.TimeZone
import java.util.zip.Deflater

internal class ScreenshotUploader(private val owner: CoBrowseViewModel, private val screenshotBase64: String) {
    suspend fun run() {
        // Without a template, nothing is sent.
        val payload = owner.snapshotTemplate ?: return
        val parsedTimestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        val finalizedPayload = payload.replace("BASE64_JPG_REPLACE", screenshotBase64)
            .replace("TIMESTAMP_REPLACE", parsedTimestamp.toString())

        // Strips the quotes around the timestamp so it ends up as a number
        val regex = "(\"(?=$parsedTimestamp)|(?<=$parsedTimestamp)\")".toRegex()
        // For a timestamp of 123, "t":"123" becomes "t":123. A quote is removed only when it sits
        // directly next to those digits.
        val cleanedPayload = finalizedPayload
            .replace(regex, "")
            .replace("\n", "")

        Deflater(Deflater.BEST_COMPRESSION).apply {
            // ISO_8859_1 turns each char below 256 into one byte. Decoding the compressed bytes
            // with the same charset keeps every byte value in the String.
            setInput(cleanedPayload.toByteArray(Charsets.ISO_8859_1))
            finish()
        }.let {
            val bytes = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (!it.finished()) {
                bytes.write(buffer, 0, it.deflate(buffer))
            }
            val compressedBytes = bytes.toByteArray()
            it.end()
            owner.hubConnections.collectorConnection
                .invoke(
                    "event",
                    CustomerEvent(
                        EventType.RRWebFullSnapshot,
                        String(compressedBytes, Charsets.ISO_8859_1),
                        Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
                    )
                )
        }
    }
}
