/*
 * Bridges two SignalR hub connections, collector and access, to state flows that drive a co-browse
 * UI. The init block starts long-running collectors in viewModelScope, and the two register
 * methods attach hub handlers before starting each connection. On the collector side, agent
 * clicks, highlights and cursor moves become flow values; an agentConnected message sends a
 * compressed page-meta event and then uploads the latest screenshot. On the access side, co-browse
 * state messages become session states and queue positions, and one heartbeat goes out once the
 * connection starts. displayInfo must be set before any click arrives or before meta is sent.
 */
package io.fullview.fullview_sdk

import access.models.CustomerCoBrowseModel
import access.models.CustomerTabStateSourceEvent
import access.models.OrganisationSDKConfig
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.callflow.ConfigReplayCollector
import app.callflow.DailyState
import app.callflow.DistinctUserCollector
import app.callflow.ErrorLogger
import app.callflow.HeartbeatErrorLogger
import app.callflow.ScreenshotChangeCollector
import app.callflow.ScreenshotUploader
import app.callflow.SharedConfigCollector
import app.callflow.HeartbeatCollector
import app.display.DisplayInfo
import collector.models.CoBrowseClickEvent
import collector.models.CoBrowseCursorEvent
import collector.models.CoBrowseHighlightEvent
import collector.models.CustomerEvent
import collector.models.EventType
import com.google.gson.Gson
import com.microsoft.signalr.HubConnectionState
import io.fullview.fullview_sdk.data.WebRTCConfig
import io.fullview.fullview_sdk.helpers.ScreenshotHelpers
import io.fullview.fullview_sdk.helpers.SurfaceViewHelpers
import io.fullview.fullview_sdk.ui.ClickRipple
import io.fullview.fullview_sdk.ui.Highlight
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.TimeZone
import java.util.zip.Deflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.models.RRWebMeta
import timber.log.Timber

class CoBrowseViewModel : ViewModel() {
    /**
     * Read while building invitation and active states; when null, the privacy URL falls back to
     * an empty string and WebRTC falls back to all media off.
     */
    var sdkConfig: OrganisationSDKConfig? = null
    val accessRepository = KoinApp.accessRepository
    val hubConnections = KoinApp.hub
    val sessionRepository = KoinApp.sessionRepository
    val sessionStates = sessionRepository.sessionStates
    val layoutChanges = sessionRepository.layoutChanges
    val sdkConfigs = accessRepository.sdkConfigs

    // Screenshot state
    val mutableScreenshots = MutableStateFlow<Pair<Boolean, Bitmap>?>(null)
    /**
     * The first element is the force flag and the second is the bitmap; the value stays null until
     * the first accepted setScreenshot.
     */
    val screenshots = mutableScreenshots.asStateFlow()

    /**
     * Starts at the view model's creation time in epoch milliseconds.
     */
    val mutableLastActivity = MutableStateFlow(System.currentTimeMillis())
    val lastActivity = mutableLastActivity.asStateFlow()

    private val mutableHighlight = MutableStateFlow<Highlight?>(null)
    /**
     * Null until the first highlight event; each event replaces the previous highlight as a whole.
     */
    val highlight = mutableHighlight.asStateFlow()

    private val mutableCursor = MutableStateFlow<CoBrowseCursorEvent?>(null)
    val cursor = mutableCursor.asStateFlow()

    // Click animation ripples state
    val mutableClickRipples = MutableStateFlow<List<ClickRipple>>(emptyList())
    /**
     * Holds one entry per received click; each click replaces the list with a new one, so
     * collectors see a changed value.
     */
    val clickRipples = mutableClickRipples.asStateFlow()

    // Session metadata
    val mutableDailyState = MutableStateFlow<DailyState?>(null)
    val dailyState = mutableDailyState.asStateFlow()

    init {
        // These three run on viewModelScope's default main dispatcher and are cancelled when the
        // view model is cleared.
        viewModelScope.launch { ConfigReplayCollector(this@CoBrowseViewModel).collect() }
        viewModelScope.launch { SharedConfigCollector(this@CoBrowseViewModel).collect() }
        viewModelScope.launch { DistinctUserCollector(this@CoBrowseViewModel).collect() }
        // This collector runs on the Default dispatcher and ends when the view model is cleared.
        viewModelScope.launch(Dispatchers.Default) { ScreenshotChangeCollector(this@CoBrowseViewModel).collect() }
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; the click
     * handler and sendRrwebMeta both read it.
     */
    lateinit var displayInfo: DisplayInfo

    /**
     * Bitmaps are dropped while the collector hub is disconnected; a null force counts as false.
     * StateFlow skips equal values, so the same bitmap with the same flag emits nothing new.
     */
    fun setScreenshot(force: Boolean?, bitmap: Bitmap) {
        if (hubConnections.isCollectorConnected()) {
            mutableScreenshots.value = Pair(force ?: false, bitmap)
        }
    }

    lateinit var snapshotTemplate: String

    fun registerCollectorHandlers() {
        hubConnections.collectorConnection.on("click", { event: CoBrowseClickEvent ->
            val coordinates = SurfaceViewHelpers.getDensityCoordinates(event.x, event.y, displayInfo.density)
            val x = coordinates[0]
            val y = coordinates[1]
            // Add a press-style ripple at the click location
            val current = clickRipples.value.toMutableList()
            val ripple = ClickRipple(x, y, 0f, 1f, press = true)
            // Appends to a copy and assigns a new list instead of mutating the current value.
            mutableClickRipples.value = (current + ripple).toList()
        }, CoBrowseClickEvent::class.java)
        hubConnections.collectorConnection.on("highlight", { event: CoBrowseHighlightEvent ->
            mutableHighlight.value = Highlight(event.i, event.x, event.y, event.w, event.h)
        }, CoBrowseHighlightEvent::class.java)
        hubConnections.collectorConnection.on("cursor", { event: CoBrowseCursorEvent ->
            mutableCursor.value = event
        }, CoBrowseCursorEvent::class.java)
        // Probe messages are accepted and ignored.
        hubConnections.collectorConnection.on("probe", { _: String -> }, String::class.java)
        hubConnections.collectorConnection.on("agentConnected") {
            // A StateFlow's replay cache holds at most its current value, so this is the latest
            // screenshot, or null if none has been set yet; in that case nothing is sent.
            val screenshot = screenshots.replayCache.lastOrNull()
            if (screenshot != null) {
                // Send web page meta data
                sendRrwebMeta {
                    val encodedScreenshot = ScreenshotHelpers.getEncodedScreenshot(screenshot.second)
                    // Upload screenshot
                    viewModelScope.launch(Dispatchers.IO) {
                        // Runs on the IO dispatcher only after the meta event succeeds, so the
                        // upload follows the meta.
                        ScreenshotUploader(this@CoBrowseViewModel, encodedScreenshot).run()
                    }
                }
            }
        }
        // Handlers are registered before start so no early message arrives without a handler; start
        // errors go to ErrorLogger.
        hubConnections.collectorConnection.start().subscribe({}, ErrorLogger)
    }

    fun registerAccessHandlers() {
        // A new heartbeat collector is launched on every call to this method.
        viewModelScope.launch { HeartbeatCollector(this@CoBrowseViewModel).collect() }
        hubConnections.accessConnection.on("coBrowseRequestPositionUpdated") {}
        hubConnections.accessConnection.on("coBrowseStateUpdated", { model: CustomerCoBrowseModel ->
            Timber.d("Event received: $model")
            // Events listed in the first branch change nothing here, but the ongoing co-browse
            // check below still runs for them.
            when (model.sourceEvent) {
                CustomerTabStateSourceEvent.TabSwitch,
                CustomerTabStateSourceEvent.TabOpen,
                CustomerTabStateSourceEvent.TabReconnect,
                CustomerTabStateSourceEvent.TabRefresh,
                CustomerTabStateSourceEvent.TabDisconnect,
                CustomerTabStateSourceEvent.TabBecameActive,
                CustomerTabStateSourceEvent.TabBecameInactive,
                CustomerTabStateSourceEvent.TabPageChanged,
                CustomerTabStateSourceEvent.AgentConnected,
                CustomerTabStateSourceEvent.AgentDisconnected,
                CustomerTabStateSourceEvent.CustomerConnected,
                CustomerTabStateSourceEvent.CustomerDisconnected,
                CustomerTabStateSourceEvent.ParticipantUpdated,
                CustomerTabStateSourceEvent.CoBrowseInvitationAccepted,
                CustomerTabStateSourceEvent.SessionStopped,
                CustomerTabStateSourceEvent.MeetingInvitationReceived,
                CustomerTabStateSourceEvent.MeetingInvitationDeclined,
                CustomerTabStateSourceEvent.MeetingInvitationAccepted,
                CustomerTabStateSourceEvent.MeetingLeft,
                CustomerTabStateSourceEvent.MeetingUpdated,
                CustomerTabStateSourceEvent.SupportRequestPositionUpdated -> {}

                CustomerTabStateSourceEvent.CoBrowseInvitation -> {
                    // Missing invitation data falls back to "agent" and "-".
                    val agent = model.invitation?.agentName ?: "agent"
                    val id = model.invitation?.coBrowseId ?: "-"
                    sessionRepository.mutableSessionStates.tryEmit(
                        FullviewSessionState.CO_BROWSE_INVITATION(
                            id,
                            agent,
                            sdkConfig?.coBrowse?.privacyPolicyURL ?: "",
                            sdkConfig?.coBrowse?.privacyPolicyCustomText
                        )
                    )
                }

                CustomerTabStateSourceEvent.CoBrowseInvitationDeclined -> {
                    sessionRepository.mutableSessionStates.tryEmit(FullviewSessionState.IDLE)
                }

                CustomerTabStateSourceEvent.CoBrowseEnded -> {
                    sessionRepository.mutableSessionStates.tryEmit(FullviewSessionState.CO_BROWSE_ENDED)
                }
            }

            // Runs after the when for every source event. For example, a CoBrowseInvitation model
            // that also has an ongoingCoBrowseId and a mirror emits CO_BROWSE_INVITATION and then
            // CO_BROWSE_ACTIVE.
            val ongoingCoBrowseId = model.ongoingCoBrowseId
            if (ongoingCoBrowseId != null) {
                val mirror = model.mirror
                if (mirror != null) {
                    val coBrowse = sdkConfig?.coBrowse
                    // Unset fields default to video and audio off, and to camera and microphone
                    // starting off; the same values are used when there is no co-browse config at
                    // all.
                    val config = if (coBrowse != null) {
                        WebRTCConfig(
                            coBrowse.enableVideo ?: false,
                            coBrowse.enableAudio ?: false,
                            coBrowse.startWithCameraOff ?: true,
                            coBrowse.startWithMicrophoneOff ?: true
                        )
                    } else {
                        WebRTCConfig(false, false, true, true)
                    }
                    sessionRepository.mutableSessionStates.tryEmit(
                        FullviewSessionState.CO_BROWSE_ACTIVE(ongoingCoBrowseId, mirror.agentName, mirror.webRTCURL, config)
                    )
                }
            }
        }, CustomerCoBrowseModel::class.java)
        hubConnections.accessConnection.on("supportRequestCancelledByAgent") {
            // A queue position of -1 is emitted before the state returns to IDLE.
            sessionRepository.mutableQueuePositions.tryEmit(-1)
            sessionRepository.mutableSessionStates.tryEmit(FullviewSessionState.IDLE)
        }
        hubConnections.accessConnection.on("supportRequestPositionUpdated", { position: Int ->
            sessionRepository.mutableQueuePositions.tryEmit(position)
            sessionRepository.mutableSessionStates.tryEmit(FullviewSessionState.CO_BROWSE_REQUESTED)
        }, Int::class.java)
        // The heartbeat is sent once, only if the start completes; a failed start goes to
        // ErrorLogger and no heartbeat is sent.
        hubConnections.accessConnection.start()
            .doOnComplete { sendHeartbeat() }
            .subscribe({}, ErrorLogger)
    }

    var isCollectorStarted = false

    var areCollectorHandlersRegistered = false

    fun sendHeartbeat() {
        // Checking the nullable accessor first avoids touching accessConnection before it exists;
        // when it is missing or not CONNECTED, the heartbeat is skipped silently.
        if (hubConnections.accessConnectionOrNull != null) {
            if (hubConnections.accessConnection.connectionState == HubConnectionState.CONNECTED) {
                // timeInMillis is epoch milliseconds and does not depend on the calendar's time
                // zone.
                hubConnections.accessConnection.invoke("heartbeat", Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, HeartbeatErrorLogger)
            }
        }
    }

    fun sendRrwebMeta(f: () -> Unit) {
        // Pixels are converted to dp and truncated; for example, a width of 1080 at density 2.75
        // gives 392.7, which becomes 392.
        val widthInDp : Int = (displayInfo.width / displayInfo.density).toInt()
        val heightInDp : Int = (displayInfo.height / displayInfo.density).toInt()
        val meta = RRWebMeta(
            4,
            RRWebMeta.RRWebData("", widthInDp, heightInDp),
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        )
        // The JSON is compressed with zlib-format Deflater at best compression before sending.
        val json = Gson().toJson(meta)
        val output = ByteArrayOutputStream()
        val compressor = Deflater(Deflater.BEST_COMPRESSION)
        // Characters outside ISO-8859-1 are encoded as '?', so non-Latin-1 text in the JSON does
        // not survive.
        compressor.setInput(json.toByteArray(charset = Charsets.ISO_8859_1))
        compressor.finish()
        // The output is drained 1024 bytes at a time until the compressor reports finished, so
        // payloads of any size are copied completely.
        val buffer = ByteArray(1024)
        while (!compressor.finished()) {
            val size: Int = compressor.deflate(buffer)
            output.write(buffer, 0, size)
        }
        // Frees the deflater's native memory; the compressor cannot be used after this.
        compressor.end()
        // The deflated bytes are carried as a String in ISO-8859-1, which maps every byte 0..255
        // to one char, so the receiver can recover the exact bytes with the same charset.
        // f runs once the collector accepts the event, so only after the meta was sent; this thread
        // does not wait for it.
        hubConnections.collectorConnection.invoke("event", CustomerEvent(EventType.RRWebMeta, String(output.toByteArray(), charset = Charsets.ISO_8859_1), Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis))
            .subscribe({ f() }, ErrorLogger)
    }

    companion object {
        var sequence = 0
    }
}
