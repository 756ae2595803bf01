package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * SDK loader configuration.
 */
public data class OrganisationSDKLoaderConfig(
  @get:JsonProperty("isBlocked") public val isBlocked: Boolean? = null,
  @get:JsonProperty("version") public val version: String? = null,
)
