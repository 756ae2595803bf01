package timer

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Resolves [CreationExtras] for a lazily selected ViewModel owner.
 * Returns empty extras when the owner does not provide a default ViewModel factory.
 */
class CreationExtrasGetter(
    private val lazyOwner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Owners without a default factory yield CreationExtras.Empty rather than failing.
     */
    override fun invoke(): CreationExtras {
        val owner = lazyOwner.value
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
