/*
 * Pairs a co-browse model with a flag telling whether the customer has open sockets.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class StartCoBrowseResponse(
    @get:JsonProperty(value = "coBrowse")
    val coBrowse: CoBrowseModel,

    @get:JsonProperty(value = "customerHasOpenSockets")
    val customerHasOpenSockets: Boolean,
)
