package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Screen recording configuration.
 */
public data class OrganisationScreenRecordingConfig(
  @get:JsonProperty("inlineStylesheet")
  public val inlineStylesheet: Boolean? = null,
  @get:JsonProperty("contentMasking")
  public val contentMasking: OrganisationScreenRecordingConfigContentMaskingConfig? = null,
  @get:JsonProperty("additionalFullSnapshots")
  public val additionalFullSnapshots:
    OrganisationScreenRecordingConfigAdditionalFullSnapshotsConfig? =
    null,
  @get:JsonProperty("canvas") public val canvas: OrganisationScreenRecordingConfigCanvasConfig? =
    null,
  @get:JsonProperty("largeMutations")
  public val largeMutations: OrganisationScreenRecordingConfigLargeMutationsConfig? = null,
)
