/*
 * Shows a full-screen camera view during a call and feeds its frames to the view model. Once the
 * call reports joined, the local participant's video track goes into the main video view. The same
 * track feeds a bitmap capturer that runs on its own handler thread. Each resume tries to grab one
 * frame within a timeout and emits it into the view model's snapshot flow, then starts a capture
 * loop tied to the view lifecycle. The back button tears the capturer down and hands control back
 * to the owning SDK fragment, and the switch button flips the call client's camera facing mode.
 */
package app.camera

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.callflow.CallUpdateListener
import app.callflow.DailyState
import app.display.DisplayInfo
import co.daily.capture.VideoTrackCapturerToBitmap
import co.daily.model.CallState
import co.daily.model.Participant
import co.daily.model.ParticipantId
import co.daily.settings.CameraInputSettingsUpdate
import co.daily.settings.FacingMode
import co.daily.settings.FacingModeUpdate
import co.daily.settings.InputSettingsUpdate
import co.daily.settings.VideoMediaTrackSettingsUpdate
import co.daily.view.VideoView
import io.fullview.fullview_sdk.FullviewFragment
import io.fullview.fullview_sdk.R
import io.fullview.fullview_sdk.ui.ToggleImageButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraFragment : Fragment(), CallUpdateListener {
    /**
     * Holds only the local participant mapped to the main view, filled when the call state reaches
     * joined.
     */
    private val participantViews = mutableMapOf<ParticipantId, VideoView>()
    private lateinit var mainVideo: VideoView
    val viewModel by viewModels<CameraViewModel>()
    /**
     * Started in onCreateView and quit in closeCamera or onDestroy; the capturer posts its work to
     * this thread's looper.
     */
    private val captureThread = HandlerThread("VideoTrackCapturerToBitmapBackgroundThread")
    var sdkFragment: FullviewFragment? = null
    lateinit var dailyCapture: VideoTrackCapturerToBitmap
    private lateinit var rootView: View
    private var localParticipant: Participant? = null
    /**
     * Set by closeCamera; the resume coroutine reads it so it drops frames once the capturer has
     * been released.
     */
    var released: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_camera, container, false)
        // A HandlerThread can only be started once, so the check stops a recreated view on the
        // same fragment instance from starting it again.
        if (!captureThread.isAlive) {
            captureThread.start()
        }

        // Reading as ISO-8859-1 maps each byte to one char, the same encoding the view model uses
        // when it turns this template back into bytes for compression.
        viewModel.template = resources.openRawResource(R.raw.rrwebsnapshot_template_fullscreen_camera).bufferedReader(Charsets.ISO_8859_1).use { it.readText() }

        // Needs captureThread started first, because its looper exists only after start.
        dailyCapture =
            VideoTrackCapturerToBitmap(requireContext().applicationContext, Handler(captureThread.looper))

        mainVideo = rootView.findViewById(R.id.daily_main)
        val backButton = rootView.findViewById<ImageButton>(R.id.back_btn)
        backButton.setOnClickListener { closeCamera(it) }
        val switchCameraButton = rootView.findViewById<ImageButton>(R.id.switch_camera)
        switchCameraButton.setOnClickListener { switchCamera(it) }
        val flashButton = rootView.findViewById<ToggleImageButton>(R.id.flash)
        flashButton.setOnCheckedChangeListener(TorchToggleListener(this, flashButton))
        flashButton.isChecked = false

        // The pixel size and density are stored so the view model can report the screen size in
        // density-independent units.
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

        viewModel.displayInfo = DisplayInfo(displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.density)

        return rootView
    }

    private fun closeCamera(it: View) {
        // Set first so a resume coroutine that is still waiting on a frame sees it afterwards and
        // skips emitting.
        released = true
        dailyCapture.setTrack(null)
        dailyCapture.release()
        mainVideo.setTrack(null)
        captureThread.quitSafely()
        sdkFragment?.showOngoingCall()
    }

    private fun switchCamera(it: View) {
        // Returns silently when the SDK fragment, its service binding or the call client is
        // absent.
        val callClient = sdkFragment?.serviceBinder?.service?.callClient ?: return

        // Any facing mode other than user, including a missing one, counts as not-user, so the
        // switch then picks user.
        val currentDirection = (callClient.inputs()?.camera?.settings?.facingMode == FacingMode.user)
        val direction = if (currentDirection) {
            FacingModeUpdate.environment
        } else {
            FacingModeUpdate.user
        }

        callClient.updateInputs(
            InputSettingsUpdate(
                camera = CameraInputSettingsUpdate(
                    settings = VideoMediaTrackSettingsUpdate(
                        facingMode = direction
                    )
                )
            )
        )
    }

    override fun onError(msg: String) {
    }

    override fun onCallStateChanged(newState: DailyState) {
        if (newState.status == CallState.joined) {
            // first throws if no participant is marked local; the non-null assertion below relies
            // on this assignment.
            localParticipant = newState.allParticipants.values.first { it.info.isLocal }

            mainVideo.setTrack(newState.localParticipantTrack)

            participantViews[localParticipant!!.id] = mainVideo

            // The capturer follows whatever track the main view now shows.
            dailyCapture.setTrack(mainVideo.track)
        }
    }

    override fun onResume() {
        super.onResume()
        sdkFragment?.onFragmentResumed("CameraFragment")

        // released is checked before and after the frame wait, since closeCamera can run while the
        // wait is in progress. The wait runs off the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (released) {
                return@launch
            }

            // Queues a request for the next frame, then blocks up to 1000 ms waiting for it; a
            // timeout or any exception ends the coroutine without emitting.
            dailyCapture.queuePendingVideoFrameCapture()

            val image = try {
                dailyCapture.getPendingVideoFrameBitmap(1000)
            } catch (ex: Exception) {
                return@launch
            }

            if (released)
                return@launch

            // The view model's collector picks this up and sends it only if its pixels differ from
            // the previous frame.
            viewModel._snapshot.emit(image)
        }
        // Runs on the main dispatcher and is cancelled together with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch { FrameCaptureLoop(this@CameraFragment).run() }
    }

    // The capturer made with each view goes with it; the thread goes with the fragment.
    override fun onDestroyView() {
        super.onDestroyView()
        dailyCapture.setTrack(null)
        dailyCapture.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting here also covers the case where the back button was never pressed.
        captureThread.quitSafely()
    }
}
