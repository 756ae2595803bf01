/*
 * Applies the newest config held in the sdkConfigs replay cache to the view model once, without
 * subscribing to later emissions.
 */
package app.callflow

import access.models.OrganisationSDKConfig
import io.fullview.fullview_sdk.CoBrowseViewModel

class ConfigReplayCollector(private val viewModel: CoBrowseViewModel) {
    suspend fun collect() {
        // An empty replay cache leaves sdkConfig unchanged.
        viewModel.sdkConfigs.replayCache.lastOrNull()?.let { config: OrganisationSDKConfig ->
            viewModel.sdkConfig = config
        }
    }

}
