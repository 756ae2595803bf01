/*
 * Supplies the view model store of the lazily held owner. The Lazy is read only when invoked,
 * never at construction.
 */
package app.callflow

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(private val viewModelLazy: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
  override fun invoke() = viewModelLazy.value.viewModelStore
}
