/*
 * Holds one boolean, serialized by Jackson as needsCoBrowseWindow.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class AcceptCoBrowseResponse(
    @get:JsonProperty("needsCoBrowseWindow")
    val needsCoBrowseWindow: Boolean
)
