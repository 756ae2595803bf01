// Stand-in for the co-browse backend (its REST API and its two SignalR hubs), which cannot be had
// here. It serves HTTPS and WebSockets on 127.0.0.1:443 with its own certificate, made by keytool at
// build time; the JVM reaches it under the SDK's own host names through -Djdk.net.hosts.file and
// -Djavax.net.ssl.trustStore (see pom.xml). Organisations and their SDK config come from
// organisations.json. The agent's side, worked from a dashboard in real life, is the control API at
// the bottom. It speaks SignalR's JSON protocol (records ending in 0x1E).
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.microsoft.signalr.HubMessageType
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.Inflater
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

class Backend(private val port: Int = 443) : Closeable {
    class Customer(val id: String, val token: String, val organisationId: String, val externalId: String?) {
        @Volatile var access: Hub? = null
        var position: Int? = null
        var invitation: String? = null
        var ongoing: String? = null
        val heartbeats = CopyOnWriteArrayList<Long>()
    }

    /** An event the SDK sent to the collector hub, its payload inflated back to JSON. */
    class Event(val coBrowseId: String, val type: String, val payload: String)

    val organisations: Map<String, JsonObject> = JsonParser.parseString(
        File(System.getProperty("standin.data", "stubs/backend/organisations.json")).readText()
    ).asJsonObject.entrySet().associate { it.key to it.value.asJsonObject }
    val customers = CopyOnWriteArrayList<Customer>()
    val events = CopyOnWriteArrayList<Event>()
    val participantUpdates = CopyOnWriteArrayList<JsonObject>()
    /** The path of every request that reached the stand-in, in order. */
    val requests = CopyOnWriteArrayList<String>()
    private val queues = mutableMapOf<String, MutableList<Customer>>()
    private val collectors = mutableMapOf<String, Hub>()
    private val hubs = CopyOnWriteArrayList<Hub>()
    private val server = MockWebServer()
    private val pinger = Executors.newSingleThreadScheduledExecutor { Thread(it, "standin-ping").apply { isDaemon = true } }

    fun start(): Backend {
        val password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            File(System.getProperty("javax.net.ssl.trustStore", "target/standin/server.p12")).inputStream().use { load(it, password) }
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        server.useHttps(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }.socketFactory, false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@Backend) { handle(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    override fun close() {
        // Each client is asked to close its hub first (those still opening get a close frame), so
        // none sees its connection cut.
        hubs.forEach { it.stop() }
        val end = System.currentTimeMillis() + 3000
        while (hubs.any { !it.closed } && System.currentTimeMillis() < end) {
            hubs.filter { !it.isOpen }.forEach { it.socket?.close(1001, "stand-in stopping") }
            Thread.sleep(20)
        }
        pinger.shutdownNow()
        server.shutdown()
    }

    fun customer(externalId: String) = customers.last { it.externalId == externalId }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        requests += path
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        if (path == "/access/api/customers/register") return register(body!!)
        Regex("/access/api/organisations/([^/]+)/config/sdk").matchEntire(path)?.let {
            return organisations[it.groupValues[1]]?.let(::json) ?: MockResponse().setResponseCode(404)
        }
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
        val customer = customers.lastOrNull { it.token == token } ?: return MockResponse().setResponseCode(401)
        when (path) {
            "/access/hubs/customerState" -> return MockResponse().withWebSocketUpgrade(Hub(customer, null).also { customer.access = it })
            "/v1/collector/hubs/customerEvents" -> {
                val coBrowseId = url.queryParameter("placementKey")!!
                return MockResponse().withWebSocketUpgrade(Hub(customer, coBrowseId).also { collectors[coBrowseId] = it })
            }
            "/access/api/customers/request-support" -> {
                queue(customer).let { if (customer !in it) it += customer }
                updatePositions(customer.organisationId)
            }
            "/access/api/customers/cancel-support-request" -> dequeue(customer)
            "/access/api/customers/accept-co-browse" -> {
                val id = body?.get("coBrowseId")?.asString
                if (id == null || id != customer.invitation) return MockResponse().setResponseCode(404)
                customer.invitation = null
                customer.ongoing = id
                val mirror = agent(id).apply { addProperty("webRTCURL", "https://call.standin.example/$id") }
                customer.access?.invoke("coBrowseStateUpdated", state(102).apply {
                    addProperty("ongoingCoBrowseId", id)
                    add("mirror", mirror)
                })
                return json(JsonObject().apply { addProperty("needsCoBrowseWindow", false) })
            }
            "/access/api/customers/decline-co-browse" -> {
                if (body?.get("coBrowseId")?.asString != customer.invitation) return MockResponse().setResponseCode(404)
                customer.invitation = null
                customer.access?.invoke("coBrowseStateUpdated", state(101))
            }
            "/access/api/customers/end-co-browse" -> end(customer, byAgent = false)
            "/access/api/customers/update-participant" -> participantUpdates += body
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse()
    }

    private fun register(body: JsonObject): MockResponse {
        val organisationId = body["organisationId"].asString
        if (organisationId !in organisations) return MockResponse().setResponseCode(404).setBody("unknown organisation")
        val externalId = body["externalData"]?.asJsonObject?.get("externalId")?.asString
        val customer = Customer(UUID.randomUUID().toString(), UUID.randomUUID().toString(), organisationId, externalId)
        customers += customer
        return json(JsonObject().apply {
            addProperty("id", customer.id)
            addProperty("accessToken", customer.token)
            addProperty("siloId", "silo-${organisationId}")
            add("customer", JsonObject().apply {
                addProperty("id", customer.id)
                addProperty("externalId", externalId)
                addProperty("organisationId", organisationId)
            })
        })
    }

    private fun queue(customer: Customer) = queues.getOrPut(customer.organisationId) { mutableListOf() }

    private fun dequeue(customer: Customer) {
        queue(customer).remove(customer)
        customer.position = null
        updatePositions(customer.organisationId)
    }

    /** Tells each queued customer of the organisation its position when it has changed. */
    private fun updatePositions(organisationId: String) {
        queues[organisationId].orEmpty().forEachIndexed { index, queued ->
            if (queued.position != index + 1) {
                queued.position = index + 1
                queued.access?.invoke("supportRequestPositionUpdated", JsonPrimitive(index + 1))
            }
        }
    }

    private fun end(customer: Customer, byAgent: Boolean) {
        val id = customer.ongoing ?: return
        customer.ongoing = null
        customer.access?.invoke("coBrowseStateUpdated", state(103))
        // The agent ending the co-browse ends its collector placement; a customer ending it closes
        // its own connection.
        collectors.remove(id)?.takeIf { byAgent }?.stop()
    }

    private fun state(sourceEvent: Int) = JsonObject().apply { addProperty("sourceEvent", sourceEvent) }

    private fun agent(coBrowseId: String) = JsonObject().apply {
        addProperty("coBrowseId", coBrowseId)
        addProperty("agentName", AGENT_NAME)
        addProperty("agentId", AGENT_ID)
    }

    private fun json(body: JsonElement) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun onInvocation(hub: Hub, target: String, arguments: JsonArray) {
        when (target) {
            "heartbeat" -> hub.customer.heartbeats += arguments[0].asLong
            "event" -> {
                val event = arguments[0].asJsonObject
                val inflater = Inflater().apply { setInput(event["payload"].asString.toByteArray(Charsets.ISO_8859_1)) }
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                while (!inflater.finished()) out.write(buffer, 0, inflater.inflate(buffer))
                events += Event(hub.coBrowseId!!, event["type"].asString, out.toString(Charsets.ISO_8859_1.name()))
            }
        }
    }

    /** One SignalR connection: the handshake, invocations with their completions, and pings. */
    inner class Hub(val customer: Customer, val coBrowseId: String?) : WebSocketListener() {
        @Volatile var socket: WebSocket? = null
        @Volatile private var handshaken = false
        @Volatile var closed = false

        init {
            hubs += this
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            // Pings every 10 seconds from open; an ASP.NET Core SignalR server's default
            // keep-alive interval is 15 seconds.
            pinger.scheduleAtFixedRate({ send(JsonObject().apply { addProperty("type", HubMessageType.PING.value) }) }, 10, 10, TimeUnit.SECONDS)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())

        override fun onMessage(webSocket: WebSocket, text: String) {
            for (record in text.split('\u001e').filter { it.isNotBlank() }) {
                val message = JsonParser.parseString(record).asJsonObject
                // Any first record counts as the handshake and its protocol and version are not
                // read, whereas an ASP.NET Core SignalR server answers an unsupported protocol
                // with an error in its handshake response.
                if (!handshaken) {
                    handshaken = true
                    send(JsonObject())
                    continue
                }
                when (message["type"]?.asInt) {
                    HubMessageType.INVOCATION.value -> {
                        synchronized(this@Backend) { onInvocation(this, message["target"].asString, message["arguments"].asJsonArray) }
                        message["invocationId"]?.let { id ->
                            send(JsonObject().apply { addProperty("type", HubMessageType.COMPLETION.value); add("invocationId", id) })
                        }
                    }
                    HubMessageType.CLOSE.value -> webSocket.close(1000, null)
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            socket = null
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            socket = null
            closed = true
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            socket = null
            closed = true
        }

        val isOpen get() = socket != null && handshaken

        /** Nothing reaches a client before its handshake is answered. */
        fun send(message: JsonObject) {
            if (handshaken) socket?.send("$message\u001e".encodeUtf8())
        }

        /** SignalR's close message: the client closes the connection from its side. */
        fun stop() = if (isOpen) send(JsonObject().apply { addProperty("type", HubMessageType.CLOSE.value) }) else socket?.close(1001, "stand-in stopping")

        fun invoke(target: String, vararg arguments: JsonElement) = send(JsonObject().apply {
            addProperty("type", HubMessageType.INVOCATION.value)
            addProperty("target", target)
            add("arguments", JsonArray().apply { arguments.forEach { add(it) } })
        })
    }

    // The agent's side.

    /** Invites the customer (taking it out of the queue) and returns the co-browse id. */
    @Synchronized
    fun invite(customer: Customer): String {
        val id = UUID.randomUUID().toString()
        dequeue(customer)
        customer.invitation = id
        customer.access?.invoke("coBrowseStateUpdated", state(100).apply { add("invitation", agent(id)) })
        return id
    }

    @Synchronized
    fun cancelRequestAsAgent(customer: Customer) {
        dequeue(customer)
        customer.access?.invoke("supportRequestCancelledByAgent")
    }

    @Synchronized
    fun endCoBrowseAsAgent(customer: Customer) = end(customer, byAgent = true)

    fun collector(coBrowseId: String) = synchronized(this) { collectors[coBrowseId] }

    fun connectAgent(coBrowseId: String) = collector(coBrowseId)?.invoke("agentConnected")

    fun moveCursor(coBrowseId: String, x: Int, y: Int) = collector(coBrowseId)?.invoke("cursor", point(x, y))

    fun click(coBrowseId: String, x: Int, y: Int) = collector(coBrowseId)?.invoke("click", point(x, y))

    fun highlight(coBrowseId: String, x: Int, y: Int) = collector(coBrowseId)?.invoke("highlight", point(x, y))

    private fun point(x: Int, y: Int) = JsonObject().apply {
        addProperty("i", AGENT_ID)
        addProperty("x", x)
        addProperty("y", y)
    }

    companion object {
        const val AGENT_NAME = "Alice Agent"
        const val AGENT_ID = "agent-1"
    }
}

/** Starts the stand-in by hand and keeps it running. */
fun main() {
    Backend().start()
    println("Backend stand-in listening on https://127.0.0.1:443")
    Thread.currentThread().join()
}
