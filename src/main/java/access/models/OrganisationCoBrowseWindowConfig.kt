/*
 * Bundles window settings for Jackson serialization: two required booleans, plus an optional
 * nested co-browse config and an optional map of Flag values keyed by string.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationCoBrowseWindowConfig(
    @get:JsonProperty("isSinglePageApp")
    val isSinglePageApp: Boolean,
    @get:JsonProperty("meetingsEnabled")
    val meetingsEnabled: Boolean,
    @get:JsonProperty("coBrowse")
    val coBrowse: OrganisationCoBrowseConfig? = null,
    @get:JsonProperty("featureFlags")
    val featureFlags: Map<String, Flag>? = null
)
