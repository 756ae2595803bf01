package app.call

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the ViewModelStore from the lazily produced owner.
 */
class ViewModelStoreLambda(val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Resolving the lazy owner here defers its creation until the store is first requested.
        return ownerLazy.value.viewModelStore
    }
}
