/*
 * Attaches a FullviewFragment to each newly created activity whose class name is not already
 * tracked. It adds an injector container to the decor view and replaces that container's content
 * with a new fragment through the activity's fragment manager. The previous fragment and manager
 * are saved in oldFragment and oldFm. When the newest activity is destroyed, they become current
 * again. Only creation and destruction do any work.
 */
package io.fullview.fullview_sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import timber.log.Timber

/**
 * Instruments the Application to automatically attach the Fullview SDK to new Activities
 */
class FullviewActivityCallbacks(val fullview: Fullview, val hostType: HostType?) : Application.ActivityLifecycleCallbacks {
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    val rootView = activity.window.decorView.rootView as ViewGroup
    // Tracking is by localClassName, so a second instance of an already tracked class gets no
    // fragment until the first one is destroyed.
    if (!fullview.activities.contains(activity.localClassName)) {
      try {
        val container = LayoutInflater.from(activity).inflate(
          R.layout.fragment_injector,
          rootView, false
        )
        container.layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The container is added only once per root view.
        if (rootView.findViewById<View>(R.id.fullview_fragment_injector) == null) {
          rootView.addView(container)
        }
        // No fragment manager has been set before the first activity
        fullview.oldFm = try {
          fullview.fm
        } catch (e: UninitializedPropertyAccessException) {
          null
        }
        // AppCompatActivity is tried first, then FragmentActivity. If both fail, fm keeps its
        // earlier value, and the transaction below uses that or throws into the outer catch.
        try {
          fullview.fm = (activity as AppCompatActivity).supportFragmentManager
        } catch (e: Exception) {
          try {
            fullview.fm = (activity as FragmentActivity).supportFragmentManager
          } catch (e: Exception) {
            Timber.e(e, "Error when getting fragment manager")
          }
        }
        fullview.oldFragment = fullview.fullviewFragment
        // Without a host type, NATIVE is passed in the fragment arguments.
        val host = hostType ?: HostType.NATIVE
        fullview.fullviewFragment = FullviewFragment().apply {
          val bundle = Bundle().apply {
              putParcelable("fullview.fragment.host", host)
            }
          arguments = bundle }
        val transaction = fullview.fm.beginTransaction()
        transaction.replace(R.id.fullview_fragment_injector, fullview.fullviewFragment!!).commit()
      } catch (e: Exception) {
        Timber.e(e, "Error when attaching Fullview to activity")
      }
      // The class name is recorded even when attaching failed, because this runs outside the try.
      fullview.activities.add(activity.localClassName)
    }
  }

  override fun onActivityStarted(activity: Activity) {
  }

  override fun onActivityResumed(activity: Activity) {
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityStopped(activity: Activity) {
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }

  override fun onActivityDestroyed(activity: Activity) {
    fullview.activities.remove(activity.localClassName)
    // The newer activity closing hands the calls back to the earlier activity's fragment, which
    // stays attached.
    if (fullview.fullviewFragment?.activity === activity) {
      fullview.fullviewFragment = fullview.oldFragment.also { fullview.oldFragment = null }
      fullview.oldFm?.let { fullview.fm = it }
      return
    }
    // When a different activity is destroyed, the earlier fragment is detached through its own
    // manager. commitAllowingStateLoss avoids the exception a plain commit raises after state has
    // been saved.
    fullview.oldFragment?.let {
      fullview.oldFm?.beginTransaction()?.detach(it)?.commitAllowingStateLoss()
    }
  }
}
