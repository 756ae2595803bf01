/*
 * Maps the accessToken JSON key to a single non-null string.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterCoBrowseWindowLobbyResponse(

    @get:JsonProperty("accessToken")
    val accessToken: String
)
