package app.call

/**
 * Supplies the owning CallFragment instance to view model factory lambdas.
 */
class FragmentSupplier(val fragment: CallFragment) : () -> CallFragment {
    /**
     * Always returns the same fragment given at construction.
     */
    override fun invoke(): CallFragment = fragment
}
