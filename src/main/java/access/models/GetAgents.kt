/*
 * Holds the page index, page size and query for fetching agents. Each is optional and stays null
 * when unset.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class GetAgents(
    @get:JsonProperty("pageIndex") val pageIndex: Int? = null,
    @get:JsonProperty("pageSize") val pageSize: Int? = null,
    @get:JsonProperty("query") val query: String? = null
)
