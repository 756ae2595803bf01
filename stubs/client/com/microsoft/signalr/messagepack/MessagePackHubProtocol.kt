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
import org.msgpack.core.MessageBufferPacker
import org.msgpack.core.MessagePack
import org.msgpack.core.MessageUnpacker
import org.msgpack.value.Value
import org.msgpack.value.ValueType
import java.io.ByteArrayOutputStream
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.math.BigInteger
import java.nio.ByteBuffer
import java.time.Instant
import java.util.Date

/**
 * Hub messages as MessagePack arrays: invocation, stream invocation, stream item, completion, cancel,
 * ping and close; other message types are skipped when read. Arguments are written from plain values,
 * collections, maps, enums and bean getters (honouring Jackson's @JsonProperty names), and read back
 * into the types the binder asks for, objects by field name.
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
        val f = List(count) { unpacker.unpackValue() }
        fun str(i: Int): String? = f.getOrNull(i)?.takeUnless { it.isNilValue }?.asStringValue()?.asString()
        fun headers(): Map<String, String> =
            f[1].asMapValue().map().entries.associate { it.key.asStringValue().asString() to it.value.asStringValue().asString() }
        return when (f[0].asIntegerValue().asInt()) {
            INVOCATION, STREAM_INVOCATION -> {
                val invocationId = str(2)
                val target = str(3)!!
                val streamIds = f.getOrNull(5)?.asArrayValue()?.list()?.map { it.asStringValue().asString() }
                try {
                    val types = binder.getParameterTypes(target)
                    val raw = f[4].asArrayValue().list()
                    if (raw.size != types.size) {
                        throw RuntimeException("Invocation provides ${raw.size} argument(s) but target expects ${types.size}.")
                    }
                    val arguments = Array(raw.size) { bind(plain(raw[it]), types[it]) }
                    if (f[0].asIntegerValue().asInt() == INVOCATION) {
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
                    StreamItem(headers(), invocationId, bind(plain(f[3]), binder.getReturnType(invocationId)))
                } catch (e: Exception) {
                    StreamBindingFailureMessage(invocationId, e)
                }
            }
            COMPLETION -> {
                val invocationId = str(2)!!
                when (f[3].asIntegerValue().asInt()) {
                    ERROR_RESULT -> CompletionMessage(headers(), invocationId, null, str(4))
                    NON_VOID_RESULT ->
                        CompletionMessage(headers(), invocationId, bind(plain(f[4]), binder.getReturnType(invocationId)), null)
                    else -> CompletionMessage(headers(), invocationId, null, null)
                }
            }
            CANCEL_INVOCATION -> CancelInvocationMessage(headers(), str(2))
            PING -> PingMessage.getInstance()
            CLOSE -> CloseMessage(str(1), f.getOrNull(2)?.takeIf { it.isBooleanValue }?.asBooleanValue()?.boolean ?: false)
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

        fun writeValue(packer: MessageBufferPacker, value: Any?) {
            when (value) {
                null -> packer.packNil()
                is Boolean -> packer.packBoolean(value)
                is Byte, is Short, is Int, is Long -> packer.packLong((value as Number).toLong())
                is BigInteger -> packer.packBigInteger(value)
                is Float -> packer.packFloat(value)
                is Number -> packer.packDouble(value.toDouble())
                is CharSequence, is Char, is java.util.UUID -> packer.packString(value.toString())
                is ByteArray -> packer.packBinaryHeader(value.size).writePayload(value)
                is Enum<*> -> packer.packString(jsonName(value.javaClass.getField(value.name).annotations) ?: value.name)
                is Date -> packer.packLong(value.time)
                is Instant -> packer.packLong(value.toEpochMilli())
                is Map<*, *> -> {
                    packer.packMapHeader(value.size)
                    value.forEach { (k, v) -> writeValue(packer, k); writeValue(packer, v) }
                }
                is Collection<*> -> {
                    packer.packArrayHeader(value.size)
                    value.forEach { writeValue(packer, it) }
                }
                is Array<*> -> writeValue(packer, value.asList())
                else -> {
                    val properties = beanGetters(value.javaClass)
                    packer.packMapHeader(properties.size)
                    properties.forEach { (name, getter) -> packer.packString(name); writeValue(packer, getter.invoke(value)) }
                }
            }
        }

        /** Public no-argument getX/isX methods, named by @JsonProperty or the decapitalized rest. */
        fun beanGetters(type: Class<*>): List<Pair<String, Method>> = type.methods
            .filter { m ->
                !Modifier.isStatic(m.modifiers) && m.parameterCount == 0 && m.declaringClass != Any::class.java &&
                    ((m.name.length > 3 && m.name.startsWith("get")) ||
                        (m.name.length > 2 && m.name.startsWith("is") && m.returnType == Boolean::class.javaPrimitiveType))
            }
            .map { m ->
                val rest = m.name.removePrefix("get").let { if (it === m.name) m.name.removePrefix("is") else it }
                val field = fieldsOf(type).firstOrNull { it.name.equals(rest, true) || it.name == m.name }
                (jsonName(m.annotations) ?: field?.let { jsonName(it.annotations) } ?: rest.replaceFirstChar { it.lowercase() }) to m
            }
            .sortedBy { it.first }

        fun fieldsOf(type: Class<*>): List<java.lang.reflect.Field> =
            generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
                .toList()

        /** The value of a Jackson @JsonProperty among [annotations], read without depending on Jackson. */
        fun jsonName(annotations: Array<Annotation>): String? = annotations
            .firstOrNull { it.annotationClass.java.name == "com.fasterxml.jackson.annotation.JsonProperty" }
            ?.let { it.annotationClass.java.getMethod("value").invoke(it) as? String }
            ?.takeIf { it.isNotEmpty() }

        /** MessagePack value as null, Boolean, Long/BigInteger, Double, String, ByteArray, List, Map or Instant. */
        fun plain(v: Value): Any? = when (v.valueType) {
            ValueType.NIL, null -> null
            ValueType.BOOLEAN -> v.asBooleanValue().boolean
            ValueType.INTEGER -> v.asIntegerValue().let { if (it.isInLongRange) it.toLong() else it.toBigInteger() }
            ValueType.FLOAT -> v.asFloatValue().toDouble()
            ValueType.STRING -> v.asStringValue().asString()
            ValueType.BINARY -> v.asBinaryValue().asByteArray()
            ValueType.ARRAY -> v.asArrayValue().list().map { plain(it) }
            ValueType.MAP -> LinkedHashMap<Any?, Any?>().apply {
                v.asMapValue().map().forEach { (k, value) -> put(plain(k), plain(value)) }
            }
            ValueType.EXTENSION ->
                if (v.isTimestampValue) v.asTimestampValue().toInstant() else v.asExtensionValue().data
        }

        /** Converts a [plain] value to [type]; objects are filled field by field from a map. */
        fun bind(value: Any?, type: Type?): Any? {
            if (value == null || type == null) return value
            return when (type) {
                is ParameterizedType -> {
                    val raw = type.rawType as Class<*>
                    val args = type.actualTypeArguments
                    when {
                        Map::class.java.isAssignableFrom(raw) && value is Map<*, *> ->
                            LinkedHashMap<Any?, Any?>().apply { value.forEach { (k, v) -> put(bind(k, args[0]), bind(v, args[1])) } }
                        Collection::class.java.isAssignableFrom(raw) && value is List<*> ->
                            value.map { bind(it, args[0]) }.let { if (Set::class.java.isAssignableFrom(raw)) LinkedHashSet(it) else ArrayList(it) }
                        else -> bind(value, raw)
                    }
                }
                is WildcardType -> bind(value, type.upperBounds.firstOrNull())
                is GenericArrayType -> bind(value, (value as? List<*>)?.let { list ->
                    val component = type.genericComponentType
                    val items = list.map { bind(it, component) }
                    val cls = (component as? Class<*>) ?: ((component as? ParameterizedType)?.rawType as? Class<*>) ?: Any::class.java
                    return java.lang.reflect.Array.newInstance(cls, items.size).also { array ->
                        items.forEachIndexed { i, item -> java.lang.reflect.Array.set(array, i, item) }
                    }
                } ?: Any::class.java)
                is Class<*> -> bindClass(value, type)
                else -> value
            }
        }

        fun bindClass(value: Any, c: Class<*>): Any? {
            val n = value as? Number
            return when {
                c == Any::class.java -> value
                c == String::class.java -> if (value is ByteArray) String(value, Charsets.UTF_8) else value.toString()
                c == Int::class.java || c == Int::class.javaObjectType -> n!!.toInt()
                c == Long::class.java || c == Long::class.javaObjectType -> n!!.toLong()
                c == Double::class.java || c == Double::class.javaObjectType -> n!!.toDouble()
                c == Float::class.java || c == Float::class.javaObjectType -> n!!.toFloat()
                c == Short::class.java || c == Short::class.javaObjectType -> n!!.toShort()
                c == Byte::class.java || c == Byte::class.javaObjectType -> n!!.toByte()
                c == Boolean::class.java || c == Boolean::class.javaObjectType -> value as Boolean
                c == Char::class.java || c == Char::class.javaObjectType -> value.toString().single()
                c == BigInteger::class.java -> if (value is BigInteger) value else BigInteger.valueOf(n!!.toLong())
                c == Date::class.java -> if (value is Instant) Date.from(value) else Date(n!!.toLong())
                c == Instant::class.java -> if (value is Instant) value else Instant.ofEpochMilli(n!!.toLong())
                c.isEnum -> c.enumConstants.first { constant ->
                    val e = constant as Enum<*>
                    val text = value.toString()
                    text.equals(e.name, true) || text.equals(e.toString(), true) ||
                        text == jsonName(c.getField(e.name).annotations) || (n != null && n.toInt() == e.ordinal)
                }
                c.isArray && value is List<*> -> java.lang.reflect.Array.newInstance(c.componentType, value.size).also { array ->
                    value.forEachIndexed { i, item -> java.lang.reflect.Array.set(array, i, bind(item, c.componentType)) }
                }
                c.isInstance(value) && value !is List<*> && value !is Map<*, *> -> value
                Collection::class.java.isAssignableFrom(c) && value is List<*> ->
                    if (Set::class.java.isAssignableFrom(c)) LinkedHashSet(value) else ArrayList(value)
                Map::class.java.isAssignableFrom(c) && value is Map<*, *> -> value
                value is Map<*, *> -> bindObject(value, c)
                else -> throw IllegalArgumentException("Cannot bind ${value.javaClass.name} to ${c.name}")
            }
        }

        /** Builds [c] without running its constructor (like Gson) and sets each field found in [map]. */
        fun bindObject(map: Map<*, *>, c: Class<*>): Any {
            val instance = try {
                c.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            } catch (e: NoSuchMethodException) {
                val unsafeClass = Class.forName("sun.misc.Unsafe")
                val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
                unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, c)
            }
            val byName = map.entries.associateBy { it.key.toString().lowercase() }
            for (field in fieldsOf(c)) {
                val getter = "get" + field.name.replaceFirstChar { it.uppercase() }
                val named = jsonName(field.annotations)
                    ?: c.methods.firstOrNull { it.name == getter && it.parameterCount == 0 }?.let { jsonName(it.annotations) }
                val entry = byName[(named ?: field.name).lowercase()] ?: continue
                field.isAccessible = true
                field.set(instance, bind(entry.value, field.genericType))
            }
            return instance
        }
    }
}
