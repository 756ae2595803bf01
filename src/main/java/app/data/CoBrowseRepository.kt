/*
 * Wraps the customer-side REST calls for co-browsing: support requests, accepting, declining and
 * ending a session, participant updates, registration and the organisation's SDK config. Each call
 * builds its URL from a region via toBaseUrl, and all but registration and config send the User's
 * access token via toBearer. Most calls return a Result holding either the response or the caught
 * exception, while decline and end only log failures. Two replaying flows hold the latest
 * registered User and SDK config.
 */
package app.data

import access.models.AcceptCoBrowse
import access.models.CoBrowseUpdateParticipant
import access.models.DeclineCoBrowse
import access.models.OrganisationSDKConfig
import access.models.RegisterCustomer
import access.models.RegisterCustomerArgsDeviceInfoData
import access.models.RegisterCustomerCustomerExternalData
import access.models.SupportRequest
import io.fullview.fullview_sdk.KoinApp
import io.fullview.fullview_sdk.Region
import io.fullview.fullview_sdk.data.User
import io.fullview.fullview_sdk.helpers.toBaseUrl
import io.fullview.fullview_sdk.helpers.toBearer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import network.ApiService
import timber.log.Timber
import java.util.Calendar
import java.util.TimeZone
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

class CoBrowseRepository {

    /**
     * Read once when the repository is constructed, so KoinApp must already provide apiService
     * before any instance is created.
     */
    private val apiService: ApiService = KoinApp.apiService

    /**
     * Keeps only the newest User and replays it to each new collector; with one slot and
     * DROP_OLDEST, emit never suspends. Null is a valid value, so collectors must handle it.
     */
    internal val mutableRegisteredUser = MutableSharedFlow<User?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val registeredUser = mutableRegisteredUser.asSharedFlow()

    internal val mutableSdkConfigs = MutableSharedFlow<OrganisationSDKConfig>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val sdkConfigs = mutableSdkConfigs.asSharedFlow()

    @OptIn(ExperimentalUuidApi::class)
    internal suspend fun requestSupport(user: User) = try {
        Result.success(
            apiService.requestCoBrowse(
                user.region.toBaseUrl("/access/api/customers/request-support"),
                user.accessToken.toBearer(),
                SupportRequest(
                    tabUrl = Uuid.random().toString(),
                )
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }


    internal suspend fun cancelSupportRequest(user: User) = try {
        Result.success(
            apiService.cancelCoBrowseRequest(
                user.region.toBaseUrl("/access/api/customers/cancel-support-request"),
                user.accessToken.toBearer()
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    //accept cobrowse
    internal suspend fun acceptCoBrowse(
        cobrowseId: String,
        user: User
    ) = try {
        Result.success(
            apiService.acceptCoBrowse(
                user.region.toBaseUrl("/access/api/customers/accept-co-browse"),
                AcceptCoBrowse(
                    coBrowseId = cobrowseId
                ),
                user.accessToken.toBearer()
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Unlike the Result-returning calls, a failure here is logged through Timber and swallowed, so
     * the function returns Unit either way and callers cannot tell whether the decline reached the
     * server.
     */
    internal suspend fun declineCoBrowse(cobrowseId: String, user: User) {
        try {
            apiService.declineCoBrowse(
                user.region.toBaseUrl("/access/api/customers/decline-co-browse"),
                DeclineCoBrowse(
                    coBrowseId = cobrowseId
                ),
                user.accessToken.toBearer()
            )
        } catch (e: Exception) {
            Timber.e(e, "Error when declining cobrowse")
        }
    }

    //end cobrowse
    internal suspend fun endCoBrowse(
        user: User
    ) {
        // Uses the same log-and-swallow handling as declineCoBrowse, so an error while ending the
        // session is never rethrown.
        try {
            apiService.endCoBrowse(
                user.region.toBaseUrl("/access/api/customers/end-co-browse"),
                user.accessToken.toBearer()
            )
        } catch (e: Exception) {
            Timber.e(e, "Error when ending cobrowse")
        }
    }

    //update participants
    internal suspend fun updateParticipant(
        participant: CoBrowseUpdateParticipant,
        user: User
    ) = try {
        Result.success(
            apiService.updateParticipant(
                user.region.toBaseUrl("/access/api/customers/update-participant"),
                participant,
                user.accessToken.toBearer()
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Registers the customer
     */
    internal suspend fun registerCustomer(
        organisationId: String,
        deviceId: String,
        tabId: String,
        externalId: String,
        name: String?,
        email: String?,
        region: Region
    ) = try {
        // Takes a Region directly and sends no bearer token, so it needs no User. Platform,
        // domain, user agent, tab URL and SDK version are constants, customData is always empty,
        // and a null name or email is passed through as is. tabOpenAt is epoch milliseconds, which
        // the UTC zone given to Calendar does not change.
        Result.success(
            apiService.registerCustomer(
                region.toBaseUrl("/access/api/customers/register"),
                RegisterCustomer(
                    organisationId,
                    deviceId,
                    tabId,
                    externalData = RegisterCustomerCustomerExternalData(
                        externalId = externalId,
                        customData = emptyMap(),
                        name = name,
                        email = email
                    ),
                    sdkPlatform = "android",
                    domain = "app.cobrowse.example",
                    userAgent = "android-cobrowse-sdk:0.11.0",
                    tabOpenAt = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis,
                    tabCurrentUrl = "https://app.cobrowse.example",
                    sdkVersion = "0.11.0",
                    deviceInfo = RegisterCustomerArgsDeviceInfoData(
                        os = System.getProperty("os.version"),
                    )
                )
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * getOrg config
     */

    internal suspend fun getOrganisationConfig(organisationId: String, region: Region) = try {
        // No token is sent, and organisationId is put straight into the path without encoding, so
        // it must already be a valid path segment.
        Result.success(
            apiService.getOrganisationConfig(
                region.toBaseUrl("/access/api/organisations/$organisationId/config/sdk")
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

}
