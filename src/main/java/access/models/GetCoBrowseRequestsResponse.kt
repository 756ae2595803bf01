/*
 * Pairs a required list of co-browse requests with an optional total count, which is null when
 * absent.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class GetCoBrowseRequestsResponse(
    @get:JsonProperty("coBrowseRequests") val coBrowseRequests: List<CoBrowseRequestModel>,
    @get:JsonProperty("total") val total: Long? = null
)
