/*
 * Pairs an optional string key with an optional enabled flag. Both are null unless given.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationCustomerExternalDataConfigCustomerExternalDataKeyStatus(
    @get:JsonProperty("key")
    val key: String? = null,
    @get:JsonProperty("isEnabled")
    val isEnabled: Boolean? = null
)
