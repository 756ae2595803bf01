/*
 * Describes one session replay label as four optional JSON properties: id, name and color strings,
 * plus a system-label flag.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class, two labels are equal when all four values match, nulls included.
 */
data class OrganisationEntityRawMetaRawSessionReplayConfigRawLabel (
  @get:JsonProperty("id")
  val id: String? = null,

  @get:JsonProperty("name")
  val name: String? = null,

  @get:JsonProperty("color")
  val color: String? = null,

  @get:JsonProperty("isSystemLabel")
  val isSystemLabel: Boolean? = null
)
