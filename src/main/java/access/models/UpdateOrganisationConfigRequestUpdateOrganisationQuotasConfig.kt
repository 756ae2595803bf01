/*
 * Holds optional quota settings: a replay switch and replay limit, a trial flag and a trial end
 * timestamp, each defaulting to null, with @get:JsonProperty naming the JSON key on each generated
 * getter.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

public data class UpdateOrganisationConfigRequestUpdateOrganisationQuotasConfig(
  @get:JsonProperty(value = "enableReplays")
  public val enableReplays: Boolean? = null,
  @get:JsonProperty(value = "maxReplays")
  public val maxReplays: Int? = null,
  @get:JsonProperty(value = "isOnTrial")
  public val isOnTrial: Boolean? = null,
  @get:JsonProperty(value = "trialEndDate")
  public val trialEndDate: OffsetDateTime? = null,
)
