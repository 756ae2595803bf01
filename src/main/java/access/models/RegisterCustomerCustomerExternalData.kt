package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Nested customer data within registerCustomer args.
 */
data class RegisterCustomerCustomerExternalData(
    @get:JsonProperty("externalId")
    val externalId: String,
    @get:JsonProperty("oldExternalId")
    val oldExternalId: String? = null,
    @get:JsonProperty("name")
    val name: String? = null,
    @get:JsonProperty("email")
    val email: String? = null,
    @get:JsonProperty("roles")
    val roles: List<String>? = null,
    @get:JsonProperty("env")
    val env: String? = null,
    @get:JsonProperty("customData")
    val customData: Map<String, Any?>? = null
)
