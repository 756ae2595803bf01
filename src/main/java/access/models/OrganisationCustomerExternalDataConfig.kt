/*
 * Groups two optional lists of key-status entries, which Jackson serializes under sdkEnvs and
 * sdkRoles. Either list may be null, and null is also its default.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationCustomerExternalDataConfig(
    @get:JsonProperty("sdkEnvs")
    val sdkEnvs: List<OrganisationCustomerExternalDataConfigCustomerExternalDataKeyStatus>? = null,
    @get:JsonProperty("sdkRoles")
    val sdkRoles: List<OrganisationCustomerExternalDataConfigCustomerExternalDataKeyStatus>? = null
)
