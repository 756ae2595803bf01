/*
 * Holds an optional feedback type and message, both nullable and defaulting to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CoBrowseModelFeedback(

        @get:JsonProperty("type")
        val type: String? = null,

        @get:JsonProperty("message")
        val message: String? = null

)
