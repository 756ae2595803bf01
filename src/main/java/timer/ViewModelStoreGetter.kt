/*
 * Returns the ViewModelStore of the lazily resolved owner, which is resolved on first invocation.
 */
package timer

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreGetter(
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        lazyOwner.value.viewModelStore
}
