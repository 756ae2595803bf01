/*
 * Holds an organisation's widget on/off flag and support address for JSON; both are nullable and
 * default to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationWidgetConfig(

    @get:JsonProperty("isEnabled")
    val isEnabled: kotlin.Boolean? = null,

    @get:JsonProperty("supportAddress")
    val supportAddress: kotlin.String? = null

) {

    override fun toString(): String  {
        return "OrganisationWidgetConfig(isEnabled=$isEnabled, supportAddress=$supportAddress)"
    }

}
