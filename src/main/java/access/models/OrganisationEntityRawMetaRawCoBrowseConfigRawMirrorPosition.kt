/*
 * Holds a vertical and horizontal position as optional strings, written by Jackson under those
 * names.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class OrganisationEntityRawMetaRawCoBrowseConfigRawMirrorPosition(
    @get:JsonProperty("vertical")
    public val `vertical`: String? = null,
    @get:JsonProperty("horizontal")
    public val `horizontal`: String? = null,
)
