package io.fullview.fullview_sdk.services

import android.provider.Settings
import app.callflow.DailyState
import app.call2.DrawOverlay
import app.data.HubConnections
import co.daily.model.CallState
import com.microsoft.signalr.Subscription
import io.fullview.fullview_sdk.KoinApp
import io.fullview.fullview_sdk.ui.Highlight
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Service which is used during a ScreenShare session to mask the users screen during data transmission, which indicates it's in use.
 */
class ScreenShareService(): ForegroundService("channel_screenshare", "Active screen share") {
    private lateinit var drawView: DrawOverlay
    private val hub: HubConnections = KoinApp.hub
    private var highlightSubscription: Subscription? = null

    companion object {
        /**
         * Update the currently drawn layer
         * @param highlight The new highlight to draw
         */
        fun updateHighlight(service: ScreenShareService, highlight: Highlight?) {
            // A null highlight throws here, so callers must never pass null.
            service.drawView.highlightState.update { highlight!! }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Show a mask during screenshare operation.
        if (Settings.canDrawOverlays(applicationContext)) {
            // drawView is set only when overlay permission is granted here; other members read it
            // only once it is set.
            drawView = DrawOverlay(applicationContext)

            try {
                // A non-null window token means the view is already attached, and adding it again
                // would throw.
                if (drawView.overlayView?.windowToken == null) {
                    drawView.windowManager?.addView(
                        drawView.overlayView,
                        drawView.layoutParams
                    )
                }
            } catch (e: Exception) {
                Timber.e(e, "Error when opening window")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        highlightSubscription?.unsubscribe()
        if (this::drawView.isInitialized) {
            val overlay = drawView
            // Stop displaying mask over screen
            try {

                if (overlay.overlayView != null) {
                    overlay.windowManager?.removeView(overlay.overlayView)
                    // Clearing the view and params makes a second removal skip through the null
                    // check.
                    overlay.overlayView = null
                    overlay.layoutParams = null
                }
            } catch (e: Exception) {
                Timber.e(e, "Error when removing overlay")
            }
        }
    }

    override fun onCallStateChanged(state: DailyState) {
        // Exit the service if call disconnects or screen share is disabled
        if(state.status != CallState.joined) {
            stopSelf()
            return
        }
        else if(!state.screenShareActive) {
            stopSelf()
            return
        }
        // The projection data reaches the call client once; later states find it used.
        serviceBinder?.beginScreenShare()

        if (this::drawView.isInitialized && highlightSubscription == null) {
            // Registered once, on the first joined, sharing state update, and removed in onDestroy.
            highlightSubscription = hub.collectorConnection.on("highlight",
                { updateHighlight(this, it) },
                Highlight::class.java
            )
        }
    }
}
