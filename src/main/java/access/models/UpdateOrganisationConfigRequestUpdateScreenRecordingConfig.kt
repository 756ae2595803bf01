/*
 * Groups optional screen recording settings: an inline stylesheet flag plus three nested config
 * objects for content masking, additional full snapshots and canvas. Every property defaults to
 * null, so a caller sets only what it wants, and Jackson writes each under its own key.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class UpdateOrganisationConfigRequestUpdateScreenRecordingConfig(
  @get:JsonProperty(value = "inlineStylesheet")
  public val inlineStylesheet: Boolean? = null,
  @get:JsonProperty(value = "contentMasking")
  public val contentMasking: UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateContentMaskingConfig? = null,
  @get:JsonProperty(value = "additionalFullSnapshots")
  public val additionalFullSnapshots: UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateAdditionalFullSnapshotsConfig? = null,
  @get:JsonProperty(value = "canvas")
  public val canvas: UpdateOrganisationConfigRequestUpdateScreenRecordingConfigUpdateCanvasConfig? = null,
)
