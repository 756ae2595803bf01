/*
 * Carries a customer id and an organisation id, each exposed to Jackson under a JSON key of the
 * same name.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterCoBrowseWindowLobby(

    @get:JsonProperty("customerId")
    val customerId: String,

    @get:JsonProperty("organisationId")
    val organisationId: String
)
