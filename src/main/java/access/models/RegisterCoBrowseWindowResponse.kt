/*
 * Wraps one non-null access token, exposed to Jackson under the key accessToken.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterCoBrowseWindowResponse(

    @get:JsonProperty("accessToken")
    val accessToken: String
)
