/*
 * Carries one required coBrowseId, serialized under that key, for declining a co-browse.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class DeclineCoBrowse(@get:JsonProperty("coBrowseId") val coBrowseId: String)
