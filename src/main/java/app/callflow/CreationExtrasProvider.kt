/*
 * Supplies the CreationExtras used to create view models. It reads the lazy owner on every call.
 */
package app.callflow

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(private val viewModelLazy: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
  override fun invoke(): CreationExtras {
    val owner = viewModelLazy.value
    // An owner that provides a default factory gives its default extras, and any other owner
    // yields CreationExtras.Empty.
    return if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelCreationExtras
    } else {
      CreationExtras.Empty
    }
  }
}
