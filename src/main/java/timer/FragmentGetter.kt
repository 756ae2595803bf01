/*
 * Supplies the same OngoingCallFragment instance on every call, as a lambda.
 */
package timer

class FragmentGetter(private val fragment: OngoingCallFragment) : () -> OngoingCallFragment {
    override fun invoke(): OngoingCallFragment = fragment
}
