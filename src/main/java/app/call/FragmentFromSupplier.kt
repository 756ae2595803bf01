/*
 * Returns the supplier's fragment on every invoke, adapting FragmentSupplier.
 */
package app.call

class FragmentFromSupplier(val supplier: FragmentSupplier) : () -> CallFragment {
    override fun invoke(): CallFragment = supplier.fragment
}
