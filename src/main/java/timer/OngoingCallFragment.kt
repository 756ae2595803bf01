/*
 * Drives the in-app call hub. It reads the WebRTC config and agent name from its arguments,
 * inflates the hub, and sends control taps through the host callbacks to the bound call service.
 * Touch-downs on the hub write the current time into the view model's lastInteraction. Three
 * helper collectors are launched on the view's lifecycle scope. Each call state change is passed
 * on to the view model, which also notes the first join time.
 */
package timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.callflow.CallUpdateListener
import app.callflow.DailyState
import co.daily.model.ParticipantId
import co.daily.view.VideoView
import io.fullview.fullview_sdk.R
import io.fullview.fullview_sdk.data.WebRTCConfig
import kotlinx.coroutines.launch

/**
 * The in-app call hub of the DEFAULT layout: timer, inputs, camera sharing, screen share, hang up.
 */
class OngoingCallFragment : Fragment(), CallUpdateListener {
    /**
     * The binder is looked up through this field at each tap, so taps work as soon as a binder is
     * set, without waiting for a resume.
     */
    var listener: CoreCallbacks? = null
    /**
     * LazyThreadSafetyMode.NONE means no locking, so the first read of value has to stay on one
     * thread.
     */
    val viewModel: Lazy<OngoingCallViewModel> =
        lazy(LazyThreadSafetyMode.NONE, FragmentHolderGetter(FragmentGetter(this))).let {
            createViewModelLazy(OngoingCallViewModel::class, ViewModelStoreGetter(it), CreationExtrasGetter(it), ViewModelFactoryGetter(this, it))
        }
    val videoViews = mutableMapOf<ParticipantId, VideoView>()

    lateinit var root: View
    lateinit var hubView: View
    lateinit var hostVideoView: VideoView
    lateinit var agentVideoView: VideoView
    lateinit var toggleCamera: ImageButton
    lateinit var toggleMic: ImageButton
    lateinit var screenShare: ImageButton
    lateinit var shareCamera: View
    /**
     * Set in onCreate only when arguments are present; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webRTCConfig: WebRTCConfig
    var agentName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without the key gets the default config shown here, and a missing name
            // becomes an empty string.
            webRTCConfig = it.getParcelable("fullview_webRTC_config") ?: WebRTCConfig(false, false, true, true)
            agentName = it.getString("fullview_agent_name") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_ongoing_call, container, false)
        hubView = root.findViewById(R.id.hub)
        hostVideoView = root.findViewById(R.id.host_video)
        agentVideoView = root.findViewById(R.id.agent_video)
        toggleCamera = root.findViewById(R.id.toggle_camera)
        toggleMic = root.findViewById(R.id.toggle_mic)
        screenShare = root.findViewById(R.id.screen_share)
        shareCamera = root.findViewById(R.id.share_camera)
        root.findViewById<TextView>(R.id.agent_name).text = agentName

        // While no binder is bound, these safe calls make the taps do nothing.
        toggleCamera.setOnClickListener { listener?.serviceBinder?.toggleCamera(null) }
        toggleMic.setOnClickListener { listener?.serviceBinder?.toggleMicrophone(null) }
        screenShare.setOnClickListener { listener?.requestScreenCapture() }
        shareCamera.setOnClickListener { listener?.showCameraFragment() }
        root.findViewById<View>(R.id.hang_up).setOnClickListener { listener?.serviceBinder?.service?.hangUp() }
        // Any touch on the hub counts as an interaction and brings it back from fading.
        hubView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) viewModel.value.lastInteraction.value = System.currentTimeMillis()
            // Returning false leaves the event unconsumed, so the hub's normal touch handling
            // still runs.
            false
        }

        // Launched for each new view and stopped when that view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { ParticipantFlowLauncher(this@OngoingCallFragment).launch() }
        viewLifecycleOwner.lifecycleScope.launch { ResumedHubFadeCollector(this@OngoingCallFragment).collect() }
        viewLifecycleOwner.lifecycleScope.launch { TimerLifecycleCollector(this@OngoingCallFragment).collect() }
        return root
    }

    override fun onResume() {
        super.onResume()
        listener?.onFragmentResumed("OngoingCallFragment")
    }

    override fun onCallStateChanged(state: DailyState) {
        viewModel.value.onCallStateChanged(state)
    }

    override fun onError(msg: String) {}

    /**
     * Shows the on or off icon, tinted with the matching colour (0 keeps the icon's own colours).
     */
    fun updateToggleButton(
        view: ImageButton,
        isToggled: Boolean,
        enabledResId: Int,
        enabledTintResId: Int,
        disabledResId: Int,
        disabledTintResId: Int,
        paddingDp: Int,
    ) {
        // The tint id 0 clears any colour filter, so, for example, isToggled false with
        // disabledTintResId 0 shows the off icon in its own colours.
        view.setImageResource(if (isToggled) enabledResId else disabledResId)
        val tint = if (isToggled) enabledTintResId else disabledTintResId
        if (tint != 0) view.setColorFilter(ContextCompat.getColor(requireContext(), tint)) else view.clearColorFilter()
    }

    /**
     * Camera sharing is offered where the organisation enables video.
     */
    fun updateCallControls() {
        // Mirrors the camera toggle's visibility, so whatever hides the camera control also hides
        // camera sharing.
        shareCamera.visibility = toggleCamera.visibility
    }
}
