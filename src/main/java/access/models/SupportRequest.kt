/*
 * Holds one required tab URL, exposed to Jackson under tabUrl.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class SupportRequest(
    @get:JsonProperty(value = "tabUrl")
    val tabUrl: String,
)
