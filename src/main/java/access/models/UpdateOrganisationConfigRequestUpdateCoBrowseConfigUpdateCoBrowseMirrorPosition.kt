/*
 * Carries optional vertical and horizontal position strings, each bound by Jackson to its
 * same-named JSON key.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class UpdateOrganisationConfigRequestUpdateCoBrowseConfigUpdateCoBrowseMirrorPosition(
  @get:JsonProperty(value = "vertical")
  public val vertical: String? = null,
  @get:JsonProperty(value = "horizontal")
  public val horizontal: String? = null,
)
