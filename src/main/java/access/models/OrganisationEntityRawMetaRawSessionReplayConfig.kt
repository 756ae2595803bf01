/*
 * Groups the session replay options: two optional flags and an optional list of label objects of
 * the companion label class.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A null labels value means no list was given, which differs from an empty list.
 */
data class OrganisationEntityRawMetaRawSessionReplayConfig (
  @get:JsonProperty("noReplayRecordingByDefault")
  val noReplayRecordingByDefault: Boolean? = null,

  @get:JsonProperty("skipDeletion")
  val skipDeletion: Boolean? = null,

  @get:JsonProperty("labels")
  val labels: List<OrganisationEntityRawMetaRawSessionReplayConfigRawLabel>? = null
)
