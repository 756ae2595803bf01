/*
 * Wraps a required list of CoBrowseModel entries that is serialized under the coBrowses key.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class GetAgentOpenCoBrowsesResponse(
    @get:JsonProperty("coBrowses") val coBrowses: List<CoBrowseModel>
)
