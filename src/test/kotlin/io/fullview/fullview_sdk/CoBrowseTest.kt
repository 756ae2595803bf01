/*
 * Robolectric tests of an active co-browse from start to finish. They cover joining the call,
 * reporting the inputs and sending screenshots. They also cover drawing the agent's cursor,
 * highlight and click ripples, and ending the session from the agent, the hub or the notification.
 * Each test drives the SDK through Host and the Backend, then checks what the Backend recorded
 * (participant updates, events, requests) or what the agent surfaces drew. The cursor and
 * highlight surfaces are read through SurfaceFrames. Its frames carry a text description of what
 * was drawn, and its posted count grows with each frame.
 */
package io.fullview.fullview_sdk

import android.widget.Button
import co.daily.model.CallState
import io.fullview.fullview_sdk.services.ActiveCallService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyPath
import timer.OngoingCallFragment

@RunWith(RobolectricTestRunner::class)
class CoBrowseTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    private val cursorSurface get() = SurfaceFrames.of(host.fragment.cursorAgentSurfaceView)
    private val highlightSurface get() = SurfaceFrames.of(host.fragment.highlightAgentSurfaceView)
    /**
     * The highlight Path is read through ShadowLegacyPath, whose point list shows how many stroke
     * points the path holds.
     */
    private fun strokePoints() = Shadow.extract<ShadowLegacyPath>(host.fragment.highlightPath).points
    private fun events(type: String) = host.backend.events.filter { it.type == type }

    @Test
    fun theCallIsJoinedWithInputsOffAndReportedToTheBackend() {
        host.active()
        val client = host.callService.callClient!!
        // Waits for the participant update that carries webRTCId before comparing it with the
        // client's local participant id.
        host.await { host.backend.participantUpdates.any { it.has("webRTCId") } }

        assertEquals(CallState.joined, client.callState())
        // Both camera and microphone must be off right after joining.
        assertFalse(client.inputs().camera.isEnabled || client.inputs().microphone.isEnabled)
        val joined = host.backend.participantUpdates.first { it.has("webRTCId") }
        assertEquals(client.participants().local.id.uuid.toString(), joined["webRTCId"].asString)
        assertEquals("ongoing", joined["webRTCStatus"].asString)
        // Drains every service start that the shadow application recorded; exactly one must be
        // ActiveCallService, so a duplicate start fails the test.
        val started = generateSequence { shadowOf(host.application).nextStartedService }.map { it.component?.className }.toList()
        assertEquals(1, started.count { it == ActiveCallService::class.java.name })
    }

    @Test
    fun theInputsReachTheBackendAsAudioThenVideo() {
        host.active()
        // Only the microphone is switched on, so the expected update reports audio true and video
        // false.
        host.fragment.serviceBinder!!.toggleMicrophone(true)
        host.await {
            host.backend.participantUpdates.any { it["audioEnabled"]?.asBoolean == true && it["videoEnabled"]?.asBoolean == false }
        }
    }

    @Test
    fun screenshotsReachTheAgentAsMetaThenSnapshotAndAgainWhenTheAgentConnects() {
        val coBrowseId = host.active()
        host.await { events("RRWebFullSnapshot").isNotEmpty() }

        val metrics = host.activity.resources.displayMetrics
        val meta = com.google.gson.JsonParser.parseString(events("RRWebMeta").first().payload).asJsonObject["data"].asJsonObject
        // Width and height are the display size in dp, truncated: 1080 px at density 2.625 gives
        // 411.
        assertEquals((metrics.widthPixels / metrics.density).toInt(), meta["width"].asInt)
        assertEquals((metrics.heightPixels / metrics.density).toInt(), meta["height"].asInt)
        val snapshot = events("RRWebFullSnapshot").first().payload
        // The snapshot carries the screenshot as a base64 WebP data URL and a numeric timestamp.
        assertTrue(snapshot.contains("data:image/webp;base64,") && Regex("\"timestamp\":\\d+").containsMatchIn(snapshot))
        // The first snapshot must come directly after the first meta event.
        assertEquals(host.backend.events.indexOfFirst { it.type == "RRWebMeta" } + 1, host.backend.events.indexOfFirst { it.type == "RRWebFullSnapshot" })

        // An unchanged screen is not sent twice.
        host.pass(1000)
        assertEquals(1, events("RRWebFullSnapshot").size)

        // An agent connecting must bring a second snapshot even though the screen has not changed.
        host.backend.connectAgent(coBrowseId)
        host.await { events("RRWebFullSnapshot").size == 2 }
    }

    @Test
    fun nothingIsUploadedWhileTheCollectorHubIsNotConnected() {
        // Only registered, with no co-browse and so no collector hub, no screenshot may appear in
        // the view model.
        host.registered()
        host.pass(1000)
        assertNull(host.fragment.viewModel.screenshots.value)
    }

    @Test
    fun theAgentsCursorIsDrawnAtItsLatestPosition() {
        val coBrowseId = host.active()
        host.backend.moveCursor(coBrowseId, 10, 20)
        // Two moves are sent, and only the later one must be drawn.
        host.backend.moveCursor(coBrowseId, 100, 200)
        val density = host.activity.resources.displayMetrics.density
        // statusBar is the status bar height in dp, truncated. The cursor is drawn at the agent's
        // y minus that, scaled to pixels: at density 2 with a 48 px bar, (100,200) becomes
        // (200,352).
        val statusBar = (host.fragment.statusBarHeight / density).toInt()
        host.await { cursorSurface.frame?.description?.contains("at (${(100 * density).toInt()},${((200 - statusBar) * density).toInt()})") == true }
        // The latest cursor frame must not sit at the first move's x.
        assertFalse(cursorSurface.frame!!.description.contains("at (${(10 * density).toInt()},"))
    }

    @Test
    fun theAgentsHighlightIsDrawnAsAStrokeAndClearedAfterThreeSeconds() {
        val coBrowseId = host.active()
        host.backend.highlight(coBrowseId, 10, 20)
        // One highlight leaves two points on the path, and the next one adds a third.
        host.await { strokePoints().size == 2 }
        host.backend.highlight(coBrowseId, 30, 40)
        host.await { highlightSurface.frame?.description?.contains("LINE_TO") == true && strokePoints().size == 3 }

        val drawn = highlightSurface.posted
        // Waits up to five seconds for the stroke to empty; a new frame must then have been posted
        // with no Path in it.
        host.await(5000) { strokePoints().isEmpty() }
        assertTrue(highlightSurface.posted > drawn && !highlightSurface.frame!!.description.contains("Path"))
    }

    @Test
    fun theAgentsClickRipplesOverTwentyFramesAndReachesTheHostOnce() {
        var clicks = 0
        // A Button filling the host activity counts the clicks that reach the host's views.
        host.activity.setContentView(Button(host.activity).apply { setOnClickListener { clicks++ } })
        val coBrowseId = host.active()
        // Frames drawn before the click are skipped when collecting ripple frames.
        val before = highlightSurface.frames.size

        host.backend.click(coBrowseId, 50, 80)
        host.await { host.fragment.viewModel.clickRipples.value.isEmpty() && highlightSurface.frames.size > before }
        // The extra 300 ms lets any late ripple frame or repeated click show up.
        host.pass(300)

        val ripples = highlightSurface.frames.drop(before).filter { it.hasDrawnCircle() }
        // Twenty ripple frames with radii 10, 20, … 200, in that order.
        assertEquals((1..20).map { it * 10f }, ripples.map { it.getDrawnCircle(0).radius })
        assertEquals(1, clicks)
    }

    @Test
    fun whenTheAgentEndsTheCallIsLeftAndTheHubAndSurfacesCleared() {
        host.active()
        host.await { host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) is OngoingCallFragment }
        // Ending must post at least one more cursor frame after this count.
        val cursorFrames = cursorSurface.posted

        host.backend.endCoBrowseAsAgent(host.backend.customer("user-1"))
        host.await { host.state() == FullviewSessionState.CO_BROWSE_ENDED && host.callService.callClient!!.callState() == CallState.left }
        host.await { host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) == null }
        assertTrue(cursorSurface.posted > cursorFrames)
        // The screenshots in the view model must be cleared once the session ends.
        host.await { host.fragment.viewModel.screenshots.value == null }
    }

    @Test
    fun aSecondCoBrowseAfterAHangUpSendsItsSnapshotUnderItsOwnId() {
        host.active()
        host.await { host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) is OngoingCallFragment }
        // Idling settles the hub before hang_up is clicked.
        host.idle()
        host.fragment.ongoingCallFragment.requireView().findViewById<android.view.View>(R.id.hang_up).performClick()
        host.await { host.state() == FullviewSessionState.CO_BROWSE_ENDED }

        // A second invite to the same customer yields a new co-browse id.
        val second = host.backend.invite(host.backend.customer("user-1"))
        host.await { host.activity.supportFragmentManager.findFragmentById(R.id.fullview_container) is incoming.IncomingCallFragment }
        host.fragment.incomingCallFragment.requireView().findViewById<android.view.View>(R.id.accept).performClick()
        // The agent connects only once the second collector is open and screenshots exist, so the
        // resent snapshot must carry the new id.
        host.await { host.backend.collector(second)?.isOpen == true && host.fragment.viewModel.screenshots.value != null }
        host.backend.connectAgent(second)
        host.await { events("RRWebFullSnapshot").any { it.coBrowseId == second } }
    }

    @Test
    fun theNotificationsHangUpLeavesTheCallAndEndsTheCoBrowse() {
        host.active()
        host.await { host.callService.state.status == CallState.joined }
        // The recorded start intent is replayed into a service built by Robolectric to reach its
        // foreground notification.
        val started = generateSequence { shadowOf(host.application).nextStartedService }.first { it.component?.className == ActiveCallService::class.java.name }
        val active = Robolectric.buildService(ActiveCallService::class.java, started).create().startCommand(0, 1).get()
        host.idle()
        val notification = shadowOf(active).lastForegroundNotification
        assertEquals(host.activity.getString(R.string.service_notification_title), shadowOf(notification).contentTitle)
        // The notification must have exactly one action, and the intent saved in its PendingIntent
        // is the hang-up.
        val hangUp = shadowOf(notification.actions.single().actionIntent).savedIntent
        assertEquals("action_leave", hangUp.action)

        // The hub is cleared even when the cursor surface is not ready as the call ends.
        cursorSurface.ready = false
        // The hang-up intent is delivered to the bound BackgroundCallService; the existing
        // comment's case has the cursor surface not ready.
        host.callService.onStartCommand(hangUp, 0, 1)
        host.await { "/access/api/customers/end-co-browse" in host.backend.requests && host.state() == FullviewSessionState.CO_BROWSE_ENDED }
        assertEquals(CallState.left, host.callService.callClient!!.callState())
        // ActiveCallService must stop itself and the screenshots must be cleared.
        host.await { shadowOf(active).isStoppedBySelf && host.fragment.viewModel.screenshots.value == null }
    }
}
