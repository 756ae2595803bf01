package timer

import app.call2.ServiceBinder

/**
 * What the call screens call back on the SDK's host fragment.
 */
interface CoreCallbacks {
    var serviceBinder: ServiceBinder?
    fun onFragmentResumed(className: String)
    fun showCameraFragment()
    fun requestScreenCapture()
}
