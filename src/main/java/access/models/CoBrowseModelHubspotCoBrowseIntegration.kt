/*
 * Holds optional HubSpot hub, ticket and thread identifiers; every field defaults to null, so all
 * may be omitted.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseModelHubspotCoBrowseIntegration (
        @get:JsonProperty("hubId")
        val hubId: String? = null,

        @get:JsonProperty("ticketId")
        val ticketId: String? = null,

        @get:JsonProperty("threadId")
        val threadId: String? = null

)
