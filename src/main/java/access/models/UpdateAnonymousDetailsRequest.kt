/*
 * Carries a required name and an optional email that defaults to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateAnonymousDetailsRequest(
    @get:JsonProperty("name")
    val name: String,
    @get:JsonProperty("email")
    val email: String? = null
)
