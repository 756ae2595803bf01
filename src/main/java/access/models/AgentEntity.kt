/*
 * Holds an agent record as Jackson-named fields, each nullable and defaulting to null so any of
 * them can be left out when constructing it; dateDeleted is an OffsetDateTime and roles is a list
 * of strings.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

data class AgentEntity(

    @get:JsonProperty("id")
    val id: String? = null,

    @get:JsonProperty("eTag")
    val eTag: String? = null,

    @get:JsonProperty("name")
    val name: String? = null,

    @get:JsonProperty("email")
    val email: String? = null,

    @get:JsonProperty("organisationId")
    val organisationId: String? = null,

    @get:JsonProperty("dateDeleted")
    val dateDeleted: OffsetDateTime? = null,

    @get:JsonProperty("roles")
    val roles: List<String>? = null,

    @get:JsonProperty("profilePictureURL")
    val profilePictureURL: String? = null
)
