/*
 * Chooses the ViewModelProvider.Factory to use. It takes the lazy owner's default factory when the
 * owner offers one, and otherwise the fragment's own default factory.
 */
package app.callflow

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.fullview.fullview_sdk.FullviewFragment

internal class ViewModelFactoryProvider(
    private val fragment: FullviewFragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory {
    val owner = viewModelLazy.value
    // The owner is resolved on each call. An owner without a default factory makes the as? cast
    // produce null, which triggers the fallback.
    val factory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
    return factory ?: fragment.defaultViewModelProviderFactory
  }
}
