// Stand-in for the SignalR Java client's MessagePack hub protocol (com.microsoft.signalr:signalr-messagepack,
// not served here): frames the hub messages with varint length prefixes and leaves MessagePack to msgpack-core.
package com.microsoft.signalr.messagepack

import com.microsoft.signalr.CancelInvocationMessage
import com.microsoft.signalr.CloseMessage
import com.microsoft.signalr.CompletionMessage
import com.microsoft.signalr.HubMessage
import com.microsoft.signalr.HubProtocol
import com.microsoft.signalr.InvocationBinder
import com.microsoft.signalr.InvocationBindingFailureMessage
import com.microsoft.signalr.InvocationMessage
import com.microsoft.signalr.PingMessage
import com.microsoft.signalr.StreamBindingFailureMessage
import com.microsoft.signalr.StreamInvocationMessage
import com.microsoft.signalr.StreamItem
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.msgpack.core.MessageBufferPacker
import org.msgpack.core.MessagePack
import org.msgpack.core.MessageUnpacker
import org.msgpack.value.Value
import org.msgpack.value.ValueType
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.nio.ByteBuffer

/**
 * Hub messages as MessagePack arrays: invocation, stream invocation, stream item, completion, cancel,
 * ping and close; other message types are skipped when read. Arguments are packed from Gson's tree
 * of each value and read back into the types the binder asks for.
 */
class MessagePackHubProtocol : HubProtocol {
    override fun getName(): String = "messagepack"

    override fun getVersion(): Int = 1

    override fun parseMessages(payload: ByteBuffer, binder: InvocationBinder): List<HubMessage> {
        val bytes = ByteArray(payload.remaining())
        payload.duplicate().get(bytes)
        val messages = ArrayList<HubMessage>()
        var offset = 0
        while (offset < bytes.size) {
            var length = 0L
            var shift = 0
            while (true) {
                if (offset >= bytes.size) throw RuntimeException("Message length prefix is incomplete")
                if (shift > 28) throw RuntimeException("Message length prefix is too long")
                val b = bytes[offset++].toInt() and 0xFF
                length = length or ((b and 0x7F).toLong() shl shift)
                shift += 7
                if (b and 0x80 == 0) break
            }
            if (length > bytes.size - offset) throw RuntimeException("Message is incomplete")
            MessagePack.newDefaultUnpacker(bytes, offset, length.toInt()).use { unpacker ->
                readMessage(unpacker, binder)?.let(messages::add)
            }
            offset += length.toInt()
        }
        return messages
    }

    override fun writeMessage(message: HubMessage): ByteBuffer {
        val packer = MessagePack.newDefaultBufferPacker()
        when (message) {
            is InvocationMessage -> {
                val type = if (message is StreamInvocationMessage) STREAM_INVOCATION else INVOCATION
                packer.packArrayHeader(6).packInt(type)
                writeHeaders(packer, message.headers)
                packNullableString(packer, message.invocationId)
                packer.packString(message.target)
                val arguments = message.arguments ?: emptyArray()
                packer.packArrayHeader(arguments.size)
                arguments.forEach { writeValue(packer, it) }
                val streamIds = message.streamIds ?: emptyList()
                packer.packArrayHeader(streamIds.size)
                streamIds.forEach { packer.packString(it) }
            }
            is StreamItem -> {
                packer.packArrayHeader(4).packInt(STREAM_ITEM)
                writeHeaders(packer, message.headers)
                packer.packString(message.invocationId)
                writeValue(packer, message.item)
            }
            is CompletionMessage -> {
                val kind = when {
                    message.error != null -> ERROR_RESULT
                    message.result != null -> NON_VOID_RESULT
                    else -> VOID_RESULT
                }
                packer.packArrayHeader(if (kind == VOID_RESULT) 4 else 5).packInt(COMPLETION)
                writeHeaders(packer, message.headers)
                packer.packString(message.invocationId)
                packer.packInt(kind)
                when (kind) {
                    ERROR_RESULT -> packer.packString(message.error)
                    NON_VOID_RESULT -> writeValue(packer, message.result)
                }
            }
            is CancelInvocationMessage -> {
                packer.packArrayHeader(3).packInt(CANCEL_INVOCATION)
                writeHeaders(packer, message.headers)
                packer.packString(message.invocationId)
            }
            is PingMessage -> packer.packArrayHeader(1).packInt(PING)
            is CloseMessage -> {
                packer.packArrayHeader(3).packInt(CLOSE)
                packNullableString(packer, message.error)
                packer.packBoolean(message.allowReconnect)
            }
            else -> throw RuntimeException("Unexpected message type: ${message.messageType}")
        }
        val body = packer.toByteArray()
        val out = ByteArrayOutputStream(body.size + 5)
        var length = body.size
        do {
            var b = length and 0x7F
            length = length ushr 7
            if (length > 0) b = b or 0x80
            out.write(b)
        } while (length > 0)
        out.write(body)
        return ByteBuffer.wrap(out.toByteArray())
    }

    private fun readMessage(unpacker: MessageUnpacker, binder: InvocationBinder): HubMessage? {
        val count = unpacker.unpackArrayHeader()
        val fields = List(count) { unpacker.unpackValue() }
        fun str(i: Int): String? = fields.getOrNull(i)?.takeUnless { it.isNilValue }?.asStringValue()?.asString()
        fun headers(): Map<String, String> =
            fields[1].asMapValue().map().entries.associate { it.key.asStringValue().asString() to it.value.asStringValue().asString() }
        return when (fields[0].asIntegerValue().asInt()) {
            INVOCATION, STREAM_INVOCATION -> {
                val invocationId = str(2)
                val target = str(3)!!
                val streamIds = fields.getOrNull(5)?.asArrayValue()?.list()?.map { it.asStringValue().asString() }
                try {
                    val types = binder.getParameterTypes(target)
                    val raw = fields[4].asArrayValue().list()
                    if (raw.size != types.size) {
                        throw RuntimeException("Invocation provides ${raw.size} argument(s) but target expects ${types.size}.")
                    }
                    val arguments = Array(raw.size) { bind(raw[it], types[it]) }
                    if (fields[0].asIntegerValue().asInt() == INVOCATION) {
                        InvocationMessage(headers(), invocationId, target, arguments, streamIds)
                    } else {
                        StreamInvocationMessage(headers(), invocationId, target, arguments, streamIds)
                    }
                } catch (e: Exception) {
                    InvocationBindingFailureMessage(invocationId, target, e)
                }
            }
            STREAM_ITEM -> {
                val invocationId = str(2)!!
                try {
                    StreamItem(headers(), invocationId, bind(fields[3], binder.getReturnType(invocationId)))
                } catch (e: Exception) {
                    StreamBindingFailureMessage(invocationId, e)
                }
            }
            COMPLETION -> {
                val invocationId = str(2)!!
                when (fields[3].asIntegerValue().asInt()) {
                    ERROR_RESULT -> CompletionMessage(headers(), invocationId, null, str(4))
                    NON_VOID_RESULT ->
                        CompletionMessage(headers(), invocationId, bind(fields[4], binder.getReturnType(invocationId)), null)
                    else -> CompletionMessage(headers(), invocationId, null, null)
                }
            }
            CANCEL_INVOCATION -> CancelInvocationMessage(headers(), str(2))
            PING -> PingMessage.getInstance()
            CLOSE -> CloseMessage(str(1), fields.getOrNull(2)?.takeIf { it.isBooleanValue }?.asBooleanValue()?.boolean ?: false)
            else -> null // message types this client does not know are ignored
        }
    }

    private companion object {
        const val INVOCATION = 1
        const val STREAM_ITEM = 2
        const val COMPLETION = 3
        const val STREAM_INVOCATION = 4
        const val CANCEL_INVOCATION = 5
        const val PING = 6
        const val CLOSE = 7
        const val ERROR_RESULT = 1
        const val VOID_RESULT = 2
        const val NON_VOID_RESULT = 3

        fun packNullableString(packer: MessageBufferPacker, value: String?) {
            if (value == null) packer.packNil() else packer.packString(value)
        }

        fun writeHeaders(packer: MessageBufferPacker, headers: Map<String, String>?) {
            val entries = headers ?: emptyMap()
            packer.packMapHeader(entries.size)
            entries.forEach { (k, v) -> packer.packString(k).packString(v) }
        }

        /**
         * Argument values are mapped both ways through this Gson instance, where the library's
         * protocol uses a Jackson MessagePack mapper; so objects travel as Gson's field maps, and
         * Gson leaves out fields that are null.
         */
        val gson = Gson()

        /** Arguments go through Gson's tree of the value, so objects travel as maps of their fields. */
        fun writeValue(packer: MessageBufferPacker, value: Any?) = pack(packer, gson.toJsonTree(value))

        fun pack(packer: MessageBufferPacker, element: JsonElement) {
            when {
                element.isJsonNull -> packer.packNil()
                element.isJsonArray -> element.asJsonArray.let { array ->
                    packer.packArrayHeader(array.size())
                    array.forEach { pack(packer, it) }
                }
                element.isJsonObject -> element.asJsonObject.entrySet().let { entries ->
                    packer.packMapHeader(entries.size)
                    entries.forEach { (key, item) -> packer.packString(key); pack(packer, item) }
                }
                element.asJsonPrimitive.isBoolean -> packer.packBoolean(element.asBoolean)
                element.asJsonPrimitive.isString -> packer.packString(element.asString)
                // A whole number under 9e15 in size goes out as a MessagePack integer, whatever
                // its Kotlin type, and anything else goes out as a 64-bit float. So a Double 2.0
                // is sent as integer 2, and a Long 9007199254740993 fails the check and is sent as
                // float 9007199254740992.0, whereas the library's encoder keeps each value's own
                // type.
                element.asNumber.toDouble().let { it % 1.0 == 0.0 && Math.abs(it) < 9.0E15 } -> packer.packLong(element.asLong)
                else -> packer.packDouble(element.asDouble)
            }
        }

        /**
         * Binary, extension and nil values all become JSON null here, so a binary argument binds
         * as null rather than as a byte array.
         */
        fun json(value: Value): JsonElement = when (value.valueType) {
            ValueType.BOOLEAN -> JsonPrimitive(value.asBooleanValue().boolean)
            ValueType.INTEGER -> JsonPrimitive(value.asIntegerValue().toLong())
            ValueType.FLOAT -> JsonPrimitive(value.asFloatValue().toDouble())
            ValueType.STRING -> JsonPrimitive(value.asStringValue().asString())
            ValueType.ARRAY -> JsonArray().apply { value.asArrayValue().forEach { add(json(it)) } }
            ValueType.MAP -> JsonObject().apply { value.asMapValue().map().forEach { (k, v) -> add(k.toString(), json(v)) } }
            else -> JsonNull.INSTANCE
        }

        /**
         * With no type from the binder, or with a parameter typed Object, Gson picks the result
         * types itself: integers come back as Double (5 becomes 5.0) and maps as Gson's
         * LinkedTreeMap, where a Jackson mapper would give an Integer and a LinkedHashMap.
         */
        fun bind(value: Value, type: Type?): Any? = gson.fromJson(json(value), type ?: Any::class.java)
    }
}
