/*
 * Robolectric tests of the invitation screen that shows when the agent invites a registered user.
 * invited() registers, has the Backend invite that customer, and waits until IncomingCallFragment
 * fills the container. The tests check the agent text and each organisation's privacy text. They
 * also check that accept activates the co-browse only once, that decline returns to idle, and that
 * the privacy link opens a browser or shows a toast.
 */
package io.fullview.fullview_sdk

import android.content.Intent
import android.view.View
import android.widget.TextView
import incoming.IncomingCallFragment
import io.fullview.fullview_sdk.data.WebRTCConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class InvitationTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    /** Registers, has the agent invite, and returns the invitation screen as FullviewFragment shows it. */
    private fun invited(organisationId: String = "org-demo"): IncomingCallFragment {
        val customer = host.registered(organisationId)
        host.backend.invite(customer)
        host.await { host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) is IncomingCallFragment }
        // The container is looked up again after the wait so the returned fragment is the one
        // actually shown.
        return host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) as IncomingCallFragment
    }

    private fun IncomingCallFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun theScreenShowsTheAgentAndTheOrganisationsPrivacyText() {
        val screen = invited()
        assertEquals("${Backend.AGENT_NAME} is trying to call you", screen.text(R.id.agent_is_calling))
        // org-demo's custom privacy text is expected word for word.
        assertEquals("Example Org records this session to help you.", screen.text(R.id.privacy_policy))
    }

    @Test
    fun withoutCustomTextTheDefaultPrivacyTextShows() {
        val screen = invited("org-plain")
        // For org-plain the default privacy string resource must show.
        assertEquals(host.activity.getString(R.string.for_more_information_on_the_data_used_during_a_cobrowse_please_take_a_look_at_the_privacy_policy), screen.text(R.id.privacy_policy))
    }

    @Test
    fun acceptRemovesTheScreenAndTheCoBrowseBecomesActiveOnce() {
        val screen = invited()
        val accept = screen.requireView().findViewById<View>(R.id.accept)
        accept.performClick()
        host.await { host.state() is FullviewSessionState.CO_BROWSE_ACTIVE }
        host.idle()

        val active = host.state() as FullviewSessionState.CO_BROWSE_ACTIVE
        // All four WebRTC config flags are expected to be true for org-demo.
        assertEquals(WebRTCConfig(true, true, true, true), active.webRTCConfig)
        assertTrue(!screen.isAdded)
        // Clicking accept again on the removed screen must not send a second request, so exactly
        // one accept-co-browse is counted.
        accept.performClick()
        host.idle()
        assertEquals(1, host.backend.requests.count { it.endsWith("accept-co-browse") })
    }

    @Test
    fun declineRemovesTheScreenAndReturnsToIdle() {
        val screen = invited()
        screen.requireView().findViewById<View>(R.id.decline).performClick()
        // Decline must reach the Backend and bring the session back to IDLE.
        host.await { "/access/api/customers/decline-co-browse" in host.backend.requests && host.state() == FullviewSessionState.IDLE }
        host.idle()
        // Idling first lets the fragment removal finish before isAdded is checked.
        assertTrue(!screen.isAdded)
    }

    @Test
    fun thePrivacyLinkOpensTheUrlWithASchemeOrToastsWithoutAnApp() {
        val link = invited().requireView().findViewById<View>(R.id.privacy_policy_link)
        link.performClick()
        val opened = shadowOf(host.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The opened URL must carry its http scheme.
        assertEquals("http://example.org/privacy", opened.dataString)

        // With checkActivities on, starting an activity that nothing resolves throws, so the
        // second click must fall back to the toast.
        shadowOf(host.application).checkActivities(true)
        link.performClick()
        assertEquals("No application found to open url", ShadowToast.getTextOfLatestToast())
    }
}
