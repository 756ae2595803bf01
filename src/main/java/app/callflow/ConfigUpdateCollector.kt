/*
 * Stores each config passed to emit as the view model's current sdkConfig, replacing the previous
 * one.
 */
package app.callflow

import access.models.OrganisationSDKConfig
import io.fullview.fullview_sdk.CoBrowseViewModel

class ConfigUpdateCollector(private val viewModel: CoBrowseViewModel) {
    suspend fun emit(config: OrganisationSDKConfig) {
        viewModel.sdkConfig = config
    }

}
