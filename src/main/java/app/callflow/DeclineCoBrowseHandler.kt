/*
 * Declines the co-browse request for key on behalf of a given user.
 */
package app.callflow

import io.fullview.fullview_sdk.CoBrowseViewModel
import io.fullview.fullview_sdk.data.User

internal class DeclineCoBrowseHandler(val owner: CoBrowseViewModel, val key: String) {
    suspend fun decline(user: User) = owner.accessRepository.declineCoBrowse(key, user)
}
