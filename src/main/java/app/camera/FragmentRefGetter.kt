/*
 * Returns the fragment stored in a FragmentProvider by reading its field directly.
 */
package app.camera

internal class FragmentRefGetter(private val fragmentRef: FragmentProvider) : () -> CameraFragment {
    override fun invoke() = fragmentRef.fragment
}
