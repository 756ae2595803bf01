/*
 * Carries optional vertical and horizontal position strings, which Jackson serializes under those
 * same property names.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationCoBrowseConfigCoBrowseMirrorPosition(
    @get:JsonProperty("vertical")
    val vertical: String? = null,
    @get:JsonProperty("horizontal")
    val horizontal: String? = null
)
