/*
 * Carries an optional ticket number, agent identifier and ticket link, each written to JSON under
 * its own name.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseModelZendeskCoBrowseIntegration(
    @get:JsonProperty("ticketId")
    val ticketId: Long? = null,
    @get:JsonProperty("agentId")
    val agentId: String? = null,
    @get:JsonProperty("ticketUrl")
    val ticketUrl: String? = null
)
