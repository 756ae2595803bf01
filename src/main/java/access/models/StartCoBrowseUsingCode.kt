/*
 * Wraps a single required code string as the JSON property code.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class StartCoBrowseUsingCode(
    @get:JsonProperty(value = "code")
    val code: String,
)
