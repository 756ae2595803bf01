/*
 * Forwards each call to the wrapped FragmentGetter and returns its fragment.
 */
package timer

class FragmentHolderGetter(private val holder: FragmentGetter) : () -> OngoingCallFragment {
    override fun invoke(): OngoingCallFragment = holder.invoke()
}
