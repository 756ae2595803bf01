/*
 * Chooses the owner's default view model factory when the owner offers one, otherwise the
 * fragment's own default factory.
 */
package app.call

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the ViewModel factory, falling back to the fragment's default factory.
 */
class ViewModelFactoryLambda(
    val fragment: CallFragment,
    val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerLazy.value creates the owner on first invoke; an owner without a default
        // factory yields null.
        val owner = ownerLazy.value as? HasDefaultViewModelProviderFactory
        return owner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
