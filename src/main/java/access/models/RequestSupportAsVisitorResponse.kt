package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response from a support request made as a visitor.
 */
data class RequestSupportAsVisitorResponse(
    @get:JsonProperty("customer")
    val customer: Customer
)
