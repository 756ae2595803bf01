/*
 * Drives the co-browse support queue end to end. Each test gets a registered customer from the
 * host and asks for co-browse through the SDK. It then polls with await until the SDK's state or
 * queue position, or the backend's record of the customer, matches. OtherDevice adds a second
 * customer by calling the customer API over HTTP without the SDK, so the backend's
 * per-organisation queue can hold two entries.
 */
package io.fullview.fullview_sdk

import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** A customer of the same organisation on another device, talking to the backend directly. */
    private class OtherDevice {
        // client is declared above token because token's initializer already runs call(), which
        // uses client; in the other order client would still be null there.
        private val client = OkHttpClient()
        // Registering passes auth as null, so no Authorization header is sent; the accessToken
        // read from the JSON reply then authorises every later call.
        private val token = call("register", """{"organisationId":"org-demo","externalData":{"externalId":"other"}}""", null)
            .let { JsonParser.parseString(it).asJsonObject["accessToken"].asString }

        fun call(action: String, body: String = "{}", auth: String? = token): String = client.newCall(
            Request.Builder().url("https://api.eu1.sessionhub.example/access/api/customers/$action")
                .post(body.toRequestBody("application/json".toMediaType()))
                .apply { auth?.let { header("Authorization", "Bearer $it") } }.build()
        ).execute().use { it.body!!.string() }
    }

    @Test
    fun requestCoBrowsePutsTheUserFirstInTheQueue() {
        host.registered()
        host.fullview.requestCoBrowse()
        host.await { host.state() == FullviewSessionState.CO_BROWSE_REQUESTED && host.position() == 1 }
    }

    @Test
    fun aSecondCustomerIsSecondAndMovesUpWhenTheFirstCancels() {
        val other = OtherDevice()
        // Queued before the host even registers, so the host's request is expected to land behind
        // it.
        other.call("request-support", """{"tabUrl":"x"}""")
        host.registered()

        host.fullview.requestCoBrowse()
        host.await { host.position() == 2 }

        other.call("cancel-support-request")
        host.await { host.position() == 1 }
    }

    @Test
    fun cancelCoBrowseRequestTakesTheUserOutOfTheQueue() {
        val customer = host.registered()
        host.fullview.requestCoBrowse()
        host.await { customer.position == 1 }

        host.fullview.cancelCoBrowseRequest()
        host.await { "/access/api/customers/cancel-support-request" in host.backend.requests }
        // The backend clears a dequeued customer's position, so null shows the customer left the
        // queue once the cancel request arrived.
        assertNull(customer.position)
    }

    @Test
    fun theAgentCancellingGivesMinusOneAndIdle() {
        val customer = host.registered()
        host.fullview.requestCoBrowse()
        host.await { host.state() == FullviewSessionState.CO_BROWSE_REQUESTED }

        host.backend.cancelRequestAsAgent(customer)
        host.await { host.position() == -1 }
        assertEquals(FullviewSessionState.IDLE, host.state())
    }
}
