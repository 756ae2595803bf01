/*
 * Holds a visitor's tab URL and name for Jackson, with email left null when omitted.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RequestSupportAsVisitorWithTabUrl(
    @get:JsonProperty(value = "tabUrl")
    val tabUrl: String,

    @get:JsonProperty(value = "name")
    val name: String,

    @get:JsonProperty(value = "email")
    val email: String? = null,
)
