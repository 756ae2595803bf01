/*
 * Holds a single co-browse id, written to JSON as coBrowseId.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class JoinCoBrowse(
        @get:JsonProperty("coBrowseId")
        val coBrowseId: String,
)
