/*
 * Builds two SignalR hub connections over WebSockets with negotiation skipped: one to the
 * collector hub for a co-browse id, and one to the access hub for customer state. Each connect
 * call builds a new connection and replaces the stored one, but does not start it. Before the
 * matching connect call, reading a lateinit property throws, so callers should use the OrNull
 * getters or isCollectorConnected.
 */
package app.data

import com.microsoft.signalr.GsonHubProtocol
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TransportEnum
import com.microsoft.signalr.messagepack.MessagePackHubProtocol
import io.fullview.fullview_sdk.Region
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import unnamed.NetworkModule

object HubConnections {

    lateinit var collectorConnection: HubConnection
    lateinit var accessConnection: HubConnection

    /**
     * Wraps the fixed token in a Single, and the provider defers to it, so each time a connection
     * asks for a token it gets the same string captured at connect time. Using a new token means
     * calling connect again.
     */
    private fun collectorTokenSource(token: String): SingleSource<String> = Single.just<String>(token)
    private fun accessTokenSource(token: String): SingleSource<String> = Single.just<String>(token)

    val accessConnectionOrNull get() = if (::accessConnection.isInitialized) accessConnection else null
    val collectorConnectionOrNull get() = if (::collectorConnection.isInitialized) collectorConnection else null

    fun isCollectorConnected(): Boolean {
        return ::collectorConnection.isInitialized && collectorConnection.connectionState == HubConnectionState.CONNECTED
    }

    //connect collector
    fun connectCollector(region: Region, accessToken: String, cobrowseId: String) {
        // The region value is lowercased into the host name, and cobrowseId is appended as the
        // placementKey query parameter without encoding.
        collectorConnection = HubConnectionBuilder
            .create("https://api.${region.value.lowercase()}.cobrowse.example/v1/collector/hubs/customerEvents?placementKey=$cobrowseId")
            .shouldSkipNegotiate(true)
            .withHubProtocol(MessagePackHubProtocol())
            .withTransport(TransportEnum.WEBSOCKETS)
            .withAccessTokenProvider(Single.defer { collectorTokenSource(accessToken) })
            .withHubProtocol(GsonHubProtocol(NetworkModule.createGson()))
            .build()
    }

    //connect access
    fun connectAccess(region: Region, accessToken: String) {
        accessConnection = HubConnectionBuilder
            .create("https://api.${region.value.lowercase()}.cobrowse.example/access/hubs/customerState")
            .shouldSkipNegotiate(true)
            .withHubProtocol(MessagePackHubProtocol())
            .withTransport(TransportEnum.WEBSOCKETS)
            .withAccessTokenProvider(Single.defer { accessTokenSource(accessToken) })
            .withHubProtocol(GsonHubProtocol(NetworkModule.createGson()))
            .build()
    }
}
