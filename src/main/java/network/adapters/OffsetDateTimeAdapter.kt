/*
 * Gson adapter that writes an OffsetDateTime with toString and reads it back with
 * OffsetDateTime.parse, keeping JSON null as null both ways.
 */
package network.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.OffsetDateTime

/**
 * Reads and writes OffsetDateTime as an ISO-8601 string.
 */
object OffsetDateTimeAdapter : TypeAdapter<OffsetDateTime>() {
    override fun write(out: JsonWriter, value: OffsetDateTime?) {
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): OffsetDateTime? {
        // The null token has to be consumed, or the reader stays on it; a malformed string makes
        // parse throw.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return OffsetDateTime.parse(reader.nextString())
    }
}
