/*
 * Holds optional widget settings for an organisation config update: an enable flag and a support
 * address.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateOrganisationConfigRequestUpdateWidgetConfig(
    @get:JsonProperty("isEnabled")
    val isEnabled: Boolean? = null,
    @get:JsonProperty("supportAddress")
    val supportAddress: String? = null,
)
