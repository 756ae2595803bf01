/*
 * Holds optional Intercom conversation, admin and workspace identifiers, each serialized by
 * Jackson under its property name.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseModelIntercomCoBrowseIntegration (
        @get:JsonProperty("conversationId")
        val conversationId: String? = null,

        @get:JsonProperty("adminId")
        val adminId: String? = null,

        @get:JsonProperty("workspaceId")
        val workspaceId: String? = null

)
