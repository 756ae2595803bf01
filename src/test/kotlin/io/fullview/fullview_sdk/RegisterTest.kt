/*
 * Checks the registration lifecycle: register and logout go through the SDK, and each result is
 * read both from the SDK's state and from the backend's customer records, heartbeats and hub
 * connections.
 */
package io.fullview.fullview_sdk

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun registerReachesIdleWithTheCustomerOnTheBackendAndItsConfig() {
        host.register()
        // A second register before logout is ignored.
        host.register(userId = "user-2")
        host.await { host.state() == FullviewSessionState.IDLE }

        host.await { host.backend.customer("user-1").access?.isOpen == true }
        assertEquals("example.org/privacy", host.fragment.viewModel.sdkConfig?.coBrowse?.privacyPolicyURL)
        // One record only: the second register, with userId user-2, never reached the backend.
        assertEquals(1, host.backend.customers.size)
    }

    @Test
    fun theHeartbeatReachesTheBackendOnceTheAccessHubIsConnected() {
        host.register()
        // Heartbeats are recorded only from invocations on a customer's hub, so any entry shows
        // that hub is connected.
        host.await { host.backend.customers.isNotEmpty() && host.backend.customer("user-1").heartbeats.isNotEmpty() }
    }

    @Test
    fun anUnknownOrganisationIsRefusedAndTheStateStaysAttached() {
        host.register(organisationId = "org-unknown")
        // A refused registration changes no state, so there is nothing to await; the fixed sleep
        // gives the request time to fail.
        Thread.sleep(1500)
        host.idle()

        assertTrue(host.backend.customers.isEmpty())
        assertEquals(FullviewSessionState.ATTACHED, host.state())
    }

    @Test
    fun logoutClosesTheHubsReturnsToAttachedAndRegisterWorksAgain() {
        host.register()
        host.await { host.state() == FullviewSessionState.IDLE }
        val first = host.backend.customer("user-1")
        host.await { first.access?.isOpen == true }

        host.fullview.logout()
        host.idle()
        assertEquals(FullviewSessionState.ATTACHED, host.state())
        host.await { first.access?.isOpen == false }

        host.registered()
        // Each registration makes a new backend record with fresh ids, so after logout the count
        // reaches two.
        assertEquals(2, host.backend.customers.size)
    }
}
