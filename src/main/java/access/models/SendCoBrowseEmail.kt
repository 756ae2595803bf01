/*
 * Carries the co-browse id, URL and email address as required Jackson JSON properties.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class SendCoBrowseEmail(
    @get:JsonProperty(value = "coBrowseId")
    val coBrowseId: String,

    @get:JsonProperty(value = "url")
    val url: String,

    @get:JsonProperty(value = "email")
    val email: String,
)
