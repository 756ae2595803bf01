/*
 * Declares the suspend HTTP calls the co-browse client makes through Retrofit. Each call receives
 * its full target through @Url, so an absolute URL replaces the Retrofit base URL and a relative
 * one is resolved against it. Bodies and responses go through the Retrofit instance's converter,
 * and a non-2xx status surfaces as an exception from the suspending call.
 */
package network

import access.models.AcceptCoBrowse
import access.models.AcceptCoBrowseResponse
import access.models.CoBrowseUpdateParticipant
import access.models.DeclineCoBrowse
import access.models.OrganisationSDKConfig
import access.models.RegisterCustomer
import access.models.RegisterCustomerResponse
import access.models.SupportRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @POST
    suspend fun registerCustomer(@Url url: String, @Body registerRequest: RegisterCustomer): RegisterCustomerResponse

    @GET
    suspend fun getOrganisationConfig(@Url url: String): OrganisationSDKConfig

    /**
     * Methods without a return type discard any response body, so only the status decides success.
     */
    @POST
    suspend fun endCoBrowse(
        @Url url: String, @Header("Authorization") auth: String
    )

    @POST
    suspend fun acceptCoBrowse(
        @Url url: String,
        @Body acceptCoBrowse: AcceptCoBrowse,
        @Header("Authorization") auth: String
    ): AcceptCoBrowseResponse

    @POST
    suspend fun declineCoBrowse(
        @Url url: String,
        @Body declineCoBrowse: DeclineCoBrowse,
        @Header("Authorization") auth: String
    )

    @POST
    suspend fun requestCoBrowse(
        @Url url: String,
        @Header("Authorization") auth: String,
        @Body supportRequest: SupportRequest
    )

    @POST
    suspend fun cancelCoBrowseRequest(
        @Url url: String,
        @Header("Authorization") auth: String,
    )

    @POST
    suspend fun updateParticipant(
        @Url url: String,
        @Body participant: CoBrowseUpdateParticipant,
        @Header("Authorization") auth: String,
    )


}
