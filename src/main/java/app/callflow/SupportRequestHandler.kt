/*
 * Invokable wrapper that forwards a user to the repository's requestSupport, as
 * SupportRequestCollector calls it.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import io.fullview.fullview_sdk.data.User

class SupportRequestHandler(
    private val viewModel: CoBrowseViewModel,
) {
    suspend operator fun invoke(user: User) {
        viewModel.accessRepository.requestSupport(user)
    }
}
