/*
 * Holds an optional list of customer strings, serialized by Jackson as customersWhiteList.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class OrganisationEntityRawMetaRawLogConfig(
    @get:JsonProperty("customersWhiteList")
    public val customersWhiteList: List<String>? = null,
)
