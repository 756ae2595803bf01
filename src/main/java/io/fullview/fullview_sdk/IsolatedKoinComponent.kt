package io.fullview.fullview_sdk

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import unnamed.IsolatedKoinContext

/**
 * Resolves from the SDK's own Koin instance, never the host app's global one.
 */
interface IsolatedKoinComponent : KoinComponent {
    /**
     * Every get or inject made through this interface resolves from IsolatedKoinContext.
     */
    override fun getKoin(): Koin = IsolatedKoinContext.koin
}
