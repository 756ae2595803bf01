package timer

/**
 * Returns the same fragment instance on every call.
 */
class FragmentGetter(private val fragment: CallFragment) : () -> CallFragment {
    override fun invoke(): CallFragment = fragment
}
