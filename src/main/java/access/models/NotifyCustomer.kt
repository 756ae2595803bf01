/*
 * Wraps an optional email address, null when constructed without one.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class NotifyCustomer(
        @get:JsonProperty("email")
        val email: String? = null
)
