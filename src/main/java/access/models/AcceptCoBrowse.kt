/*
 * Wraps a single coBrowseId string, serialized by Jackson under that key.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class AcceptCoBrowse(
    @get:JsonProperty("coBrowseId")
    val coBrowseId: String
)
