package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response from registering a customer.
 */
data class RegisterCustomerResponse(
    @get:JsonProperty("id")
    val id: String,
    @get:JsonProperty("accessToken")
    val accessToken: String,
    @get:JsonProperty("siloId")
    val siloId: String,
    @get:JsonProperty("customer")
    val customer: Customer,
    @get:JsonProperty("shouldRecordSession")
    val shouldRecordSession: Boolean? = null
)
