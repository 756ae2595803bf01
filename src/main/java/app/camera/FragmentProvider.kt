/*
 * Returns, on every call, the same CameraFragment it was constructed with.
 */
package app.camera

internal class FragmentProvider(val fragment: CameraFragment) : () -> CameraFragment {
    override fun invoke(): CameraFragment = fragment
}
