/*
 * Wraps a single required, non-null id, written to JSON as "id".
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CancelCoBrowse(
    @get:JsonProperty("id")
    val id: String
)
