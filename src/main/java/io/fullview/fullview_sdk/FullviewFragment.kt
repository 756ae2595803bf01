/*
 * Hosts the SDK's co-browse and call screens inside an activity: it registers the user, asks for
 * camera, audio and notification permissions, binds a background call service, and swaps
 * incoming-call, camera and ongoing-call fragments into a shared container as session states
 * arrive. onCreateView sets up two transparent top-most surfaces for the agent's cursor and
 * highlights, stores the display size and a snapshot template in the view model, and starts
 * collector coroutines that call back into this fragment. State is shared through the view model's
 * repositories and hub connections, and handleSessionState turns each state into joining or
 * leaving the call and connecting the collector connection. Calls through serviceBinder are
 * skipped while it is null.
 */
package io.fullview.fullview_sdk

import access.models.CoBrowseUpdateParticipant
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.Path
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.call2.ServiceBinder
import app.call.CallFragment
import app.callflow.CallServiceConnection
import app.callflow.CallUpdateListener
import app.callflow.DailyState
import app.callflow.ParticipantCollector
import app.callflow.ResumedClickRippleCollector
import app.callflow.ResumedLayoutStateCollector
import app.callflow.ResumedHighlightClearCollector
import app.callflow.ResumedAgentHighlightCollector
import app.callflow.ResumedCursorCollector
import app.callflow.ScreenshotResumeCollector
import app.callflow.SessionResumeCollector
import app.callflow.CallStateCollector
import app.callflow.CancelSupportRequestCollector
import app.callflow.EndCoBrowseCollector
import app.callflow.SupportRequestCollector
import app.camera.CameraFragment
import app.display.DisplayInfo
import incoming.IncomingCallFragment
import io.fullview.fullview_sdk.helpers.ScreenshotHelpers
import io.fullview.fullview_sdk.helpers.SurfaceViewHelpers
import io.fullview.fullview_sdk.services.BackgroundCallService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import app.data.CustomerRegistration
import timber.log.Timber
import timer.CoreCallbacks
import timer.OngoingCallFragment

class FullviewFragment : Fragment(), CoreCallbacks, CallUpdateListener, FullviewFragmentCoreInterface {

  companion object {
    var instanceCount = 0
  }

  lateinit var root : View
  val viewModel : CoBrowseViewModel by viewModels()
  /**
   * A new instance is built for each invitation; leaveCall checks isInitialized before removing
   * it.
   */
  lateinit var incomingCallFragment : IncomingCallFragment
  /**
   * showOngoingCall and onFragmentResumed read this without an initialization check, so it must be
   * assigned before they run; leaveCall does check.
   */
  lateinit var ongoingCallFragment : OngoingCallFragment
  lateinit var fullscreenFragment : CallFragment
  /**
   * Non-null only from showCameraFragment until showOngoingCall or leaveCall removes it.
   */
  var cameraFragment : CameraFragment? = null
  /**
   * The activity's support fragment manager is used rather than a child manager, so these screens
   * go into the activity's fullview_container.
   */
  private lateinit var fragmentManager: FragmentManager

  // UI properties.
  lateinit var cursorAgentSurfaceView : SurfaceView
  lateinit var highlightAgentSurfaceView : SurfaceView
  lateinit var cursorBitmap : Bitmap
  /**
   * Sized to the display in onCreateView and reused as the target of every screenshot.
   */
  lateinit var bitmapBuffer : Bitmap
  /**
   * Stays 0 until onCreateView reads the system status bar height.
   */
  var statusBarHeight : Int = 0

  // Internal state
  var lastHighlightTime : Long? = null
  /**
   * True between showCameraFragment and showOngoingCall.
   */
  var isCameraActive : Boolean = false
  lateinit var hostType : HostType
  /**
   * Looked up only for Flutter hosts and passed to every screenshot call, where it stays null for
   * native hosts.
   */
  var flutterSurfaceView: SurfaceView? = null

  // Media Projection
  override var serviceBinder: ServiceBinder? = null
  var isCallActive: Boolean = false
  private lateinit var mediaProjectionManager: MediaProjectionManager
  /**
   * Registered as a field initializer so the launcher exists before the fragment is created. On
   * RESULT_OK the returned intent goes to the service binder, and nothing happens if the intent or
   * the binder is null.
   */
  private val screenCaptureLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        result.data?.let { serviceBinder?.onScreenSharePermission(it) }
      } else {
        Timber.e("Denied permission to start media projection.")
      }
    }

  // Permissions
  private val permissionLauncher =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
      val allGranted = permissions.values.all { it }
      if (allGranted) { bindCallService() } else {
        Toast.makeText(requireContext(), "Required permissions not granted", Toast.LENGTH_LONG).show()
      }
    }

  // Call services
  private val serviceConnection = CallServiceConnection(this)
  /**
   * Holds bindService's return value, so onDestroy unbinds only after a bind that succeeded.
   */
  private var isCallServiceBound = false

  // Cursor Drawing
  val cursorPaint : Paint= Paint()
  val highlightPaint : Paint = Paint()
  /**
   * The ripple colour is set later in onCreateView; only the stroke width is fixed here.
   */
  val ripplePaint: Paint = Paint().apply { strokeWidth = 4f }
  val highlightPath : Path = Path()

  /**
   * Binds through the activity with BIND_AUTO_CREATE, so the service is created if it is not
   * running. A thrown exception is only logged, and isCallServiceBound keeps its previous value.
   */
  private fun bindCallService() {
    try {
      val intent = Intent(requireContext(), BackgroundCallService::class.java)
      isCallServiceBound = requireActivity().bindService(
        intent,
        serviceConnection,
        Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT
      )
    } catch (e: Exception) {
      Timber.e(e, "Failed to bind to call service")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    fragmentManager = requireActivity().supportFragmentManager
    arguments?.let {
      // A missing key falls back to NATIVE.
      hostType = it.getParcelable<HostType>("fullview.fragment.host") ?: HostType.NATIVE
    }

    // Obtain the media projection manager.
    mediaProjectionManager = ContextCompat.getSystemService(
      requireContext(),
      MediaProjectionManager::class.java
    )!!

    // Seed the request stream with ATTACHED only on a first creation; if sessionStates already
    // holds a replayed value (for example after a configuration change that kept the view model),
    // the existing session state is left alone.
    if (viewModel.sessionStates.replayCache.isEmpty()) {
      viewModel.sessionRepository.mutableSessionStates.tryEmit(FullviewSessionState.ATTACHED)
    }

    // A fragment created for a later activity while a user is registered binds the call service as
    // register does, so its co-browse joins the call and its controls reach the service.
    if (viewModel.accessRepository.registeredUser.replayCache.lastOrNull() != null) { requestPermissionsAndBindCallService() }
  }

  override fun onDestroy() {
    // The call service bound for this fragment is let go with it.
    if (isCallServiceBound) { requireActivity().unbindService(serviceConnection) }
    super.onDestroy()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    // Inflate the layout for this fragment
    root = inflater.inflate(R.layout.fragment_fullview, container, false)

    // Grab template
    viewModel.snapshotTemplate = resources.openRawResource(R.raw.rrwebsnapshot_template).bufferedReader(Charsets.ISO_8859_1).use { it.readText() }

    // Drawing Properties
    statusBarHeight = resources.getDimensionPixelSize(
      resources.getIdentifier("status_bar_height", "dimen", "android")
    )

    // Surface for the agent's cursor.
    cursorAgentSurfaceView = root.findViewById(R.id.agent_cursor_surface)
    // Placing the surface above the window with a transparent format lets the host UI show through
    // wherever nothing is drawn.
    cursorAgentSurfaceView.setZOrderOnTop(true)
    cursorAgentSurfaceView.holder.setFormat(PixelFormat.TRANSPARENT)

    // Surface for the highlighted regions.
    highlightAgentSurfaceView = root.findViewById(R.id.agent_highlight_surface)
    highlightAgentSurfaceView.setZOrderOnTop(true)
    highlightAgentSurfaceView.holder.setFormat(PixelFormat.TRANSPARENT)

    // Configure the ripple paint.
    ripplePaint.color = resources.getColor(R.color.highlighter)

    // Get the cursor bitmap.
    cursorBitmap = resources.getDrawable(R.drawable.cursor).toBitmap()

    // Get the display dimensions.
    val displayMetrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
    viewModel.displayInfo = DisplayInfo(
      height = displayMetrics.heightPixels,
      width = displayMetrics.widthPixels,
      density = displayMetrics.density
    )
    // The bitmap is one screen in size; a 1080×2400 display gives about 10.4 MB at four bytes per
    // pixel.
    bitmapBuffer = createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels)

    highlightPaint.apply {
      isAntiAlias = true
      isDither = true
      color = resources.getColor(R.color.highlighter)
      // Alpha is set after color because setting the colour also resets alpha; 64 of 255 draws
      // strokes at about 25% opacity.
      alpha = 64
      style = Paint.Style.STROKE
      strokeJoin = Paint.Join.ROUND
      strokeCap = Paint.Cap.ROUND
      strokeWidth = 20f
    }

    // Every collector runs in the view lifecycle scope, so it is cancelled when the view is
    // destroyed. Those given Dispatchers.Default run off the main thread, and the rest run on the
    // scope's main dispatcher.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { ResumedAgentHighlightCollector(this@FullviewFragment).run() }
    viewLifecycleOwner.lifecycleScope.launch { ResumedCursorCollector(this@FullviewFragment).run() }
    viewLifecycleOwner.lifecycleScope.launch { ResumedHighlightClearCollector(this@FullviewFragment).run() }
    viewLifecycleOwner.lifecycleScope.launch { ResumedClickRippleCollector(this@FullviewFragment).run() }
    viewLifecycleOwner.lifecycleScope.launch { ScreenshotResumeCollector(this@FullviewFragment).run() }
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { SessionResumeCollector(this@FullviewFragment).run() }
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { ResumedLayoutStateCollector(this@FullviewFragment).collect() }
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { CallStateCollector(this@FullviewFragment).run() }

    if (hostType == HostType.FLUTTER) {
      // Fetch the root view of the Activity
      val activityRoot = requireActivity().findViewById<ViewGroup>(android.R.id.content)

      // Breadth-first traversal to find the FlutterSurfaceView by its class name
      val queue = ArrayList<View>()
      queue.addAll(activityRoot!!.children)

      // The search stops at the first match, which is any SurfaceView whose class name contains
      // the given text.
      while (queue.isNotEmpty() && flutterSurfaceView == null) {
        // Removing from the front keeps the order breadth-first, so shallower views are checked
        // before deeper ones.
        val current = queue.removeFirst()
        if (current is SurfaceView && current.javaClass.name.contains("FlutterSurfaceView")) {
          flutterSurfaceView = current
        }

        // If it's a ViewGroup, add children to the queue
        if (current is ViewGroup) {
          queue.addAll(current.children)
        }
      }
    }

    return root
  }

  override fun onFragmentResumed(className : String) {
    // A hub fragment that the layout handler has just built on resume is not attached yet; it is
    // added as a listener when it resumes itself.
    when (className) {
      "OngoingCallFragment" -> { if (ongoingCallFragment.isAdded) serviceBinder?.addListener(ongoingCallFragment) }
      "CameraFragment" -> { cameraFragment?.let { serviceBinder?.addListener(it) } }
      "FullscreenFragment" -> { if (fullscreenFragment.isAdded) serviceBinder?.addListener(fullscreenFragment) }
    }
  }

  /**
   * Replaces whatever the container shows and clears the stored screenshot.
   */
  override fun showCameraFragment() {
    isCameraActive = true
    // Show the camera fragment.
    cameraFragment = CameraFragment()
    cameraFragment?.let {
      it.sdkFragment = this
      fragmentManager.beginTransaction().replace(R.id.fullview_container, it).commit()
    }
    viewModel.mutableScreenshots.value = null
  }

  override fun requestScreenCapture() {
    // Stop screen sharing if it is active, otherwise ask for capture permission.
    val state = viewModel.dailyState.replayCache.lastOrNull()
    if (state?.screenShareActive == true) { serviceBinder?.stopScreenShare() } else {
      // Without overlay permission the settings screen is opened, and the capture intent is
      // launched once that screen returns (onActivityResult).
      if (!Settings.canDrawOverlays(requireActivity())) {
        val intent = Intent(
          Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:${requireActivity().applicationContext.packageName}")
        )
        @Suppress("Deprecation")
        startActivityForResult(intent, 4713)
      } else {
        val captureIntent = mediaProjectionManager.createScreenCaptureIntent()
        screenCaptureLauncher.launch(captureIntent)
      }
    }
  }

  @Suppress("Deprecation")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The capture intent is launched for request 4713 whatever resultCode says; other request
    // codes go only to super.
    if (requestCode == 4713) { screenCaptureLauncher.launch(mediaProjectionManager.createScreenCaptureIntent()) }
  }

  /**
   * Requires a showing camera fragment because of the non-null assertion. The camera is removed
   * and the ongoing-call screen is added in two separate transactions, and then a fresh screenshot
   * is stored.
   */
  fun showOngoingCall() {
    fragmentManager.beginTransaction().remove(cameraFragment!!).commit()
    isCameraActive = false
    cameraFragment = null

    fragmentManager.beginTransaction()
      .replace(R.id.fullview_container, ongoingCallFragment)
      .commit()

    ScreenshotHelpers.takeScreenshot(hostType, requireActivity(), bitmapBuffer, flutterSurfaceView) {
      viewModel.setScreenshot(true, it)
    }
  }

  override fun logout() {
    // The end co-browse collector is started before the connections close so it runs in
    // the view model scope, which outlives this fragment.
    viewModel.viewModelScope.launch { EndCoBrowseCollector(viewModel).collect() }
    // Emitting null leaves no registered user in the replay cache, so a later onCreate does not
    // bind the call service.
    viewModel.accessRepository.mutableRegisteredUser.tryEmit(null)
    viewModel.hubConnections.accessConnectionOrNull?.close()
    viewModel.hubConnections.collectorConnectionOrNull?.close()
    viewModel.sessionRepository.mutableSessionStates.tryEmit(FullviewSessionState.ATTACHED)
  }

  /**
   * Both requests run in the view model scope, so they keep running after this fragment is
   * destroyed.
   */
  override fun requestCoBrowse() { viewModel.viewModelScope.launch { SupportRequestCollector(viewModel).collect() } }
  override fun cancelCoBrowseRequest() { viewModel.viewModelScope.launch { CancelSupportRequestCollector(viewModel).run() } }

  fun handleSessionState(state: FullviewSessionState) {
    Timber.d("Handling state: $state")
    when (state) {
      FullviewSessionState.ATTACHED -> {}
      FullviewSessionState.CO_BROWSE_ENDED -> {
        // The ended co-browse's collector is closed, so the next co-browse connects its own.
        viewModel.hubConnections.collectorConnectionOrNull?.close()
        // Clearing both flags lets the next CO_BROWSE_ACTIVE connect the collector and register
        // its handlers again.
        viewModel.isCollectorStarted = false
        viewModel.areCollectorHandlersRegistered = false
        leaveCall()
      }
      FullviewSessionState.CO_BROWSE_REQUESTED -> {}
      FullviewSessionState.IDLE -> {}
      is FullviewSessionState.CO_BROWSE_ACTIVE -> {

        // A screenshot of the host is stored when the co-browse becomes active.
        ScreenshotHelpers.takeScreenshot(hostType, requireActivity(), bitmapBuffer, flutterSurfaceView) { bitmap ->
          viewModel.setScreenshot(true, bitmap)
        }

        // Join the call and report the local participant as ongoing.
        serviceBinder?.joinCall(state.webRTCURL) { participant ->
          val participantUpdate = CoBrowseUpdateParticipant(null, null, null, null, participant.id.uuid.toString(), "ongoing", null)
          viewModel.viewModelScope.launch { ParticipantCollector(viewModel, participantUpdate).collect() }
        }

        val user = viewModel.accessRepository.registeredUser.replayCache.lastOrNull()
        user?.let { user ->
          if (!viewModel.isCollectorStarted && !viewModel.hubConnections.isCollectorConnected()) {
            // The flag is set before connecting, so a second ACTIVE state that arrives before the
            // connection completes does not connect again.
            viewModel.isCollectorStarted = true
            // Nothing happens if no user has been replayed yet; the connection then depends on the
            // handler branch below.
            viewModel.hubConnections.connectCollector(user.region, user.accessToken, state.id)
          }
        }

        // The handlers are registered once per co-browse (areCollectorHandlersRegistered is cleared
        // when it ends), and only when the collector is not yet connected.
        if (!viewModel.areCollectorHandlersRegistered) {
          if (!viewModel.hubConnections.isCollectorConnected()) {
            viewModel.areCollectorHandlersRegistered = true
            viewModel.registerCollectorHandlers()
          }
        }
      }

      is FullviewSessionState.CO_BROWSE_INVITATION -> {
        val cobrowseId = state.id
        val agentName = state.agentName
        val privacyPolicyURL = state.privacyPolicyUrl
        val privacyPolicyText = state.privacyPolicyText

        // Each invitation builds a fresh fragment whose arguments carry the agent name, co-browse
        // id and privacy settings, and this fragment is its call controller.
        incomingCallFragment = IncomingCallFragment().apply {
          arguments = Bundle().apply {
            putString("fullview_agent_name", agentName)
            putString("fullview_cobrowse_id", cobrowseId)
            putString("fullview_cobrowse_config_privacy_url", privacyPolicyURL)
            putString("fullview_cobrowse_config_privacy_text", privacyPolicyText)
          }
          callController = this@FullviewFragment
        }
        fragmentManager.beginTransaction().replace(R.id.fullview_container, incomingCallFragment).commit()
      }
    }
  }

  @OptIn(ExperimentalUuidApi::class)
  override fun register(organisationId: String, userId: String, deviceId: String, name: String, email: String, region: Region, layout: HubLayout) {
    requestPermissionsAndBindCallService()
    viewModel.sessionRepository.mutableLayoutChanges.tryEmit(layout)

    // Register the user in the background with a fresh tab id.
    val tabId = Uuid.random().toString()
    // Uuid.random needs the opt-in to ExperimentalUuidApi on this method.
    CoroutineScope(Dispatchers.Default).launch { CustomerRegistration(viewModel.accessRepository, organisationId, userId, deviceId, name, email, tabId, region).run() }
  }

  private fun requestPermissionsAndBindCallService() {
    // Request capture permissions.
    val requiredPermissions = mutableListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested only there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { requiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS) }
    val permissionsToRequest = requiredPermissions.map {
      it to ContextCompat.checkSelfPermission(
        requireActivity().applicationContext,
        it
      )
    }.filter { it.second != PackageManager.PERMISSION_GRANTED }
      .map { it.first }.toTypedArray()
    // Only missing permissions are requested; for example, with CAMERA already granted only
    // RECORD_AUDIO (and notifications on API 33+) is asked for. When nothing is missing, the
    // service is bound at once.
    if (permissionsToRequest.isEmpty()) { bindCallService() }
    else { permissionLauncher.launch(permissionsToRequest) }
  }

  fun leaveCall() {
    // All teardown runs in the service's leave callback, so if serviceBinder is null none of it
    // happens. commitAllowingStateLoss keeps the removals from throwing if the activity has
    // already saved its state.
    serviceBinder?.leaveCall {
      if (this::incomingCallFragment.isInitialized && this.incomingCallFragment.isResumed) {
        fragmentManager.beginTransaction().remove(this.incomingCallFragment).commitAllowingStateLoss()
      }
      if (this.cameraFragment != null) {
        fragmentManager.beginTransaction().remove(this.cameraFragment!!).commitAllowingStateLoss()
        this.cameraFragment = null
      }
      if (this::fullscreenFragment.isInitialized && this.fullscreenFragment.isResumed) {
        // The fullscreen screen's binder and the ongoing screen's listener are cleared before
        // removal, so neither keeps receiving call updates.
        this.fullscreenFragment.serviceBinder = null
        fragmentManager.beginTransaction().remove(this.fullscreenFragment).commitAllowingStateLoss()
      }
      if (this::ongoingCallFragment.isInitialized && this.ongoingCallFragment.isResumed) {
        this.ongoingCallFragment.listener = null
        fragmentManager.beginTransaction().remove(this.ongoingCallFragment).commitAllowingStateLoss()
      }

      // Clear any pen drawings.
      SurfaceViewHelpers.clear(highlightAgentSurfaceView)
      SurfaceViewHelpers.clear(cursorAgentSurfaceView)

      // The cursor surface is cleared a second time here with a transparent CLEAR fill, unless
      // lockCanvas returns null because the surface is not ready.
      val canvas = cursorAgentSurfaceView.holder.lockCanvas()
      if (canvas != null) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        cursorAgentSurfaceView.holder.unlockCanvasAndPost(canvas)
      }

      // Clear the pending screenshot.
      viewModel.mutableScreenshots.value = null
    }
  }

  override fun onCallStateChanged(newState: DailyState) {
    // The latest call state is stored in the view model for the collectors and screens to read.
    viewModel.mutableDailyState.value = newState
  }

  /**
   * Error messages from the core are ignored here.
   */
  override fun onError(msg: String) {}
}
