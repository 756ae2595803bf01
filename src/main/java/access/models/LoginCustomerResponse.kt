/*
 * Pairs a silo id with an access token, both serialized by Jackson.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class LoginCustomerResponse(
        @get:JsonProperty("siloId")
        val siloId: String,
        @get:JsonProperty("accessToken")
        val accessToken: String,
)
