/*
 * Holds one shared instance that puts a FullviewFragment into each new activity class and forwards
 * session commands to it. attach(Activity) adds a full-size container view to the window's root
 * view. It then swaps a fresh fragment into that container through the activity's FragmentManager
 * and records the activity's class name so later attaches for that class skip the work. register,
 * logout and the co-browse requests go to the current fragment, so they do nothing until an attach
 * has created one. Queue position and session state come from the repository supplied by KoinApp,
 * not from the fragment.
 */
package io.fullview.fullview_sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.SharedFlow
import timber.log.Timber

class Fullview : FullviewInterface {

    /**
     * KoinApp's getter looks the repository up again on each access; storing it here fixes the
     * instance found when this singleton is constructed.
     */
    private val sessionRepository = KoinApp.sessionRepository
    /**
     * Local class names of activities that went through injection; the finally block adds the name
     * even when injection threw, and nothing in this class removes entries.
     */
    internal val activities: MutableList<String> = mutableListOf()

    /**
     * While true, register returns early; logout sets it back to false.
     */
    private var registered = false
    private var callbacksApplication: Application? = null
    internal var fullviewFragment: FullviewFragment? = null
    /**
     * Set to the previous fragment each time a new one is created; this class only writes it.
     */
    internal var oldFragment: FullviewFragment? = null
    internal lateinit var fm: FragmentManager
    internal var oldFm: FragmentManager? = null

    @Keep
    companion object {
        private var INSTANCE: Fullview? = null

        @JvmStatic
        fun getInstance(): Fullview {
            // Created lazily on the first call, and the same object is returned after that.
            if (INSTANCE == null) {
                INSTANCE = Fullview()
            }

            return INSTANCE!!
        }
    }

    /**
     * Records the application so attach(Activity) can tell callbacks are in place; this method
     * itself has no guard, so each call registers one more callback set.
     */
    override fun attach(application: Application, hostType: HostType?) {
        callbacksApplication = application
        application.registerActivityLifecycleCallbacks(
            FullviewActivityCallbacks(
                this,
                hostType
            )
        )
    }

    /**
     * Attach to activity
     *
     * Set up listeners and begin session
     *
     * @param activity, the current running activity of the program.
     * @param hostType, the tech stack of the activity.
     */
    override fun attach(activity: Activity, hostType: HostType?) {
        // Returns when the injector view already exists in this window, before the class-name
        // check and the callback registration below.
        val parent: ViewGroup = activity.window.decorView.rootView as ViewGroup
        val child = parent.findViewById<View>(R.id.fullview_fragment_injector)

        if (child != null) {
            return
        }

        if (!activities.contains(activity.localClassName)) {
            try {
                val container = LayoutInflater.from(activity)
                    .inflate(
                        R.layout.fragment_injector,
                        parent,
                        false
                    )

                container.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                parent.addView(container)

                // fm is lateinit, so isInitialized is checked to avoid an exception on the first
                // attach.
                oldFm = if (this::fm.isInitialized) fm else null

                try {
                    // The cast throws for activities that are not AppCompatActivity; the inner try
                    // then covers plain FragmentActivity hosts.
                    fm = (activity as AppCompatActivity).supportFragmentManager
                } catch (e: Exception) {
                    try {
                        fm = (activity as FragmentActivity).supportFragmentManager
                    } catch (e: Exception) {
                        Timber.e(e, "Error when getting fragment manager")
                    }
                }

                oldFragment = fullviewFragment
                fullviewFragment = FullviewFragment().apply {
                    arguments = Bundle().apply {
                        // A null hostType reaches the fragment as NATIVE.
                        putParcelable("fullview.fragment.host", hostType ?: HostType.NATIVE)
                    }
                }

                // replace swaps the new fragment into the injected container, and commit schedules
                // the change rather than applying it at once.
                fm.beginTransaction().replace(
                    R.id.fullview_fragment_injector,
                    fullviewFragment!!
                ).commit()
            } catch (e: Exception) {
                Timber.e(e, "Error when attaching Fullview to activity")
            } finally {
                activities.add(activity.localClassName)
            }

        }

        // For non-Flutter hosts this registers the lifecycle callbacks on the application, once.
        if (hostType != HostType.FLUTTER && callbacksApplication !== activity.application) {
            // A null hostType also takes this branch; after this call callbacksApplication
            // matches, so later attaches for the same application skip it.
            attach(activity.application, HostType.NATIVE)
        }
    }

    /**
     * Register
     *
     * Register the user to Fullview
     * Should be run after attach()
     *
     */
    override fun register(
        organisationId: String,
        userId: String,
        deviceId: String,
        name: String,
        email: String,
        region: Region,
        layout: HubLayout,
    ) {
        if (registered) {
            return
        }

        fullviewFragment?.register(
            organisationId,
            userId,
            deviceId,
            name,
            email,
            region,
            layout
        )

        registered = true
    }

    /**
     * Logout
     *
     * Logs out the registered user.
     */
    override fun logout() {
        // Only a registered user is logged out in the fragment, but the flag is cleared either way
        // so register can run again.
        if (registered) {
            fullviewFragment?.logout()
        }

        registered = false
    }

    override fun requestCoBrowse() {
        fullviewFragment?.requestCoBrowse()
    }

    override fun cancelCoBrowseRequest() {
        fullviewFragment?.cancelCoBrowseRequest()
    }

    override fun getPositionInCoBrowseQueue(): SharedFlow<Int> {
        // Queue position comes from the repository's queuePositions flow.
        return sessionRepository.queuePositions
    }

    override fun getSessionState(): SharedFlow<FullviewSessionState> {
        // Session state comes from the repository's sessionStates flow.
        return sessionRepository.sessionStates
    }
}
