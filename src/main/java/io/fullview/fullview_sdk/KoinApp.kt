/*
 * Exposes four services taken from the root scope of the Koin instance that getKoin returns. Each
 * getter runs the lookup again on every access, so a caller that stores the result keeps the
 * instance found at that moment.
 */
package io.fullview.fullview_sdk

import androidx.annotation.Keep
import app.data.CoBrowseRepository
import app.data.EventFlows
import app.data.HubConnections
import network.ApiService
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
object KoinApp : IsolatedKoinComponent {
    val apiService: ApiService get() = getKoin().scopeRegistry.rootScope.get()
    val accessRepository: CoBrowseRepository get() = getKoin().scopeRegistry.rootScope.get()
    val hub: HubConnections get() = getKoin().scopeRegistry.rootScope.get()
    val sessionRepository: EventFlows get() = getKoin().scopeRegistry.rootScope.get()

    @Keep
    override fun getKoin(): Koin = super.getKoin()
}
