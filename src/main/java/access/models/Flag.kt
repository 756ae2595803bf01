/*
 * Holds the organisation config's feature flag, read from the JSON field enabled, plus two shorter
 * aliases for config types.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A feature flag of the organisation's configuration.
 */
data class Flag(
    @get:JsonProperty("enabled")
    val enabled: Boolean? = null,
)

typealias OrganisationLogConfig = OrganisationEntityRawMetaRawLogConfig

typealias OrganisationGettingStartedConfig = OrganisationEntityRawMetaRawGettingStartedPageConfig
