/*
 * Holds one customer device's details for JSON mapping. Every field is nullable and defaults to
 * null, so any subset of the fields can be set.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

data class CustomerCustomerDevice(
    @get:JsonProperty("id") val id: String? = null,
    @get:JsonProperty("dateCreated") val dateCreated: OffsetDateTime? = null,
    @get:JsonProperty("dateLastUpdated") val dateLastUpdated: OffsetDateTime? = null,
    @get:JsonProperty("domain") val domain: String? = null,
    @get:JsonProperty("userAgent") val userAgent: String? = null
)
