package app.data

import io.fullview.fullview_sdk.Region
import io.fullview.fullview_sdk.data.User
import timber.log.Timber

/**
 * Registers the customer, then publishes the organisation's SDK config and the registered user.
 */
internal class CustomerRegistration(
    private val repository: CoBrowseRepository,
    private val organisationId: String,
    private val userId: String,
    private val deviceId: String,
    private val name: String,
    private val email: String,
    private val tabId: String,
    private val region: Region,
) {
    /**
     * Failures are logged, not thrown; a failed registration publishes neither the config nor the
     * user.
     */
    suspend fun run() {
        repository.registerCustomer(organisationId, deviceId, tabId, userId, name, email, region)
            .onSuccess { response ->
                // The config goes first, so it is in place when the user starts the access hub.
                repository.getOrganisationConfig(organisationId, region)
                    .onSuccess { repository.mutableSdkConfigs.emit(it) }
                    .onFailure { Timber.e(it, "Error when getting the organisation config") }
                // The user is published even when the config request failed.
                repository.mutableRegisteredUser.emit(User(response.id, response.accessToken, response.siloId, region))
            }
            .onFailure { Timber.e(it, "Error when registering") }
    }
}
