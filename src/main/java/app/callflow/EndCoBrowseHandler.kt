/*
 * Invokable wrapper, so callers write handler(user) to reach the repository's endCoBrowse.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import io.fullview.fullview_sdk.data.User

class EndCoBrowseHandler(private val viewModel: CoBrowseViewModel) {
    suspend operator fun invoke(user: User) {
        viewModel.accessRepository.endCoBrowse(user)
    }
}
