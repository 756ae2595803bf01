/*
 * On a user change, it connects the hub with the user's region and token, registers access
 * handlers, and then emits IDLE.
 */
package io.fullview.fullview_sdk

import io.fullview.fullview_sdk.data.User

class UserChangeHandler(private val viewModel: CoBrowseViewModel) {

  suspend operator fun invoke(user: User) {
    viewModel.hubConnections.connectAccess(user.region, user.accessToken)
    viewModel.registerAccessHandlers()
    viewModel.sessionRepository.mutableSessionStates.tryEmit(FullviewSessionState.IDLE)
  }
}
