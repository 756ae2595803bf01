/*
 * Shows the full-screen call screen. It inflates the call layout and wires camera, microphone,
 * screen-share and hang-up controls to the bound call service, and it passes each call state
 * change into its view model. serviceBinder is copied from the host callbacks on every resume, so
 * control taps do nothing until then, and refreshControls enables the toggles only while it is
 * set. The view model is built lazily through helper objects scoped to this fragment, and two
 * helpers launched on the view's lifecycle scope handle participants and the timer.
 */
package app.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.call2.ServiceBinder
import app.callflow.CallUpdateListener
import app.callflow.DailyState
import co.daily.model.ParticipantId
import co.daily.view.VideoView
import io.fullview.fullview_sdk.HubLayout
import io.fullview.fullview_sdk.R
import kotlinx.coroutines.launch
import timer.CoreCallbacks

/**
 * The full-screen call screen of the FULLSCREEN and LOCKED_FULLSCREEN layouts.
 */
class CallFragment : Fragment(), CallUpdateListener {
    /**
     * Read on every resume and on screen-share taps; while it is null, those do nothing.
     */
    var listener: CoreCallbacks? = null
    var serviceBinder: ServiceBinder? = null
    /**
     * LazyThreadSafetyMode.NONE means no locking, so the first read of value has to stay on one
     * thread.
     */
    val viewModel: Lazy<CallViewModel> =
        lazy(LazyThreadSafetyMode.NONE, FragmentFromSupplier(FragmentSupplier(this))).let {
            createViewModelLazy(CallViewModel::class, ViewModelStoreLambda(it), CreationExtrasLambda(it), ViewModelFactoryLambda(this, it))
        }
    val participantViews = mutableMapOf<ParticipantId, VideoView>()

    lateinit var root: View
    lateinit var hostVideoView: VideoView
    lateinit var agentVideoView: VideoView
    lateinit var hostVideoEnabledLayout: View
    lateinit var hostVideoDisabledLayout: View
    lateinit var agentVideoEnabledLayout: View
    lateinit var agentVideoDisabledLayout: View
    lateinit var toggleCamera: ImageButton
    lateinit var toggleMic: ImageButton
    lateinit var startScreenShareButtonLayout: View
    lateinit var stopScreenShareButtonLayout: View
    /**
     * Stays FULLSCREEN unless the arguments carry a layout under fullview_hub_layout.
     */
    var hubLayout: HubLayout = HubLayout.FULLSCREEN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<HubLayout>("fullview_hub_layout")?.let { hubLayout = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_call, container, false)
        hostVideoView = root.findViewById(R.id.host_video)
        agentVideoView = root.findViewById(R.id.agent_video)
        hostVideoEnabledLayout = root.findViewById(R.id.host_video_enabled_layout)
        hostVideoDisabledLayout = root.findViewById(R.id.host_video_disabled_layout)
        agentVideoEnabledLayout = root.findViewById(R.id.agent_video_enabled_layout)
        agentVideoDisabledLayout = root.findViewById(R.id.agent_video_disabled_layout)
        toggleCamera = root.findViewById(R.id.toggle_camera)
        toggleMic = root.findViewById(R.id.toggle_mic)
        startScreenShareButtonLayout = root.findViewById(R.id.start_screen_share_layout)
        stopScreenShareButtonLayout = root.findViewById(R.id.stop_screen_share_layout)

        // Because of the safe calls, taps made before onResume has copied the binder are dropped
        // without any effect.
        toggleCamera.setOnClickListener { serviceBinder?.toggleCamera(null) }
        toggleMic.setOnClickListener { serviceBinder?.toggleMicrophone(null) }
        startScreenShareButtonLayout.setOnClickListener { listener?.requestScreenCapture() }
        stopScreenShareButtonLayout.setOnClickListener { serviceBinder?.stopScreenShare() }
        // Hang-up goes through the service, which also ends the co-browse when a session is set.
        root.findViewById<View>(R.id.hang_up).setOnClickListener { serviceBinder?.service?.hangUp() }

        // Both launches use the view's lifecycle scope, so they stop when the view is destroyed
        // and are started again for each new view.
        viewLifecycleOwner.lifecycleScope.launch { ParticipantLifecycleLauncher(this@CallFragment).launch() }
        viewLifecycleOwner.lifecycleScope.launch { TimerLifecycleLauncher(this@CallFragment).launch() }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on each resume, so a binder obtained while the fragment was paused is picked
        // up.
        serviceBinder = listener?.serviceBinder
        listener?.onFragmentResumed("FullscreenFragment")
    }

    /**
     * The view model records the first join time and keeps the latest state.
     */
    override fun onCallStateChanged(state: DailyState) {
        viewModel.value.onCallStateChanged(state)
    }

    override fun onError(msg: String) {}

    /**
     * Picks the icon by state only and applies no tint, unlike the version in OngoingCallFragment.
     */
    fun updateToggleButton(view: ImageButton, isToggled: Boolean, enabledResId: Int, disabledResId: Int) {
        view.setImageResource(if (isToggled) enabledResId else disabledResId)
    }

    /**
     * The call controls work only while the call service is bound.
     */
    fun refreshControls() {
        // Only camera and microphone are gated; screen-share and hang-up stay clickable either
        // way.
        val bound = serviceBinder != null
        toggleCamera.isEnabled = bound
        toggleMic.isEnabled = bound
    }
}
