/*
 * Keeps the view model's sdkConfig in step with every config the sdkConfigs flow emits, through
 * ConfigUpdateCollector.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import kotlinx.coroutines.flow.collectLatest

class SharedConfigCollector(private val viewModel: CoBrowseViewModel) {
    suspend fun collect() {
        viewModel.sdkConfigs.collectLatest { config ->
            ConfigUpdateCollector(viewModel).emit(config)
        }
    }

}
