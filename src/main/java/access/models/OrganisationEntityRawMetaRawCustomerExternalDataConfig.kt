/*
 * Groups two optional lists of key status entries, named sdkEnvs and sdkRoles for Jackson.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A null list and an empty list stay distinct values here.
 */
public data class OrganisationEntityRawMetaRawCustomerExternalDataConfig(
    @get:JsonProperty("sdkEnvs")
    public val sdkEnvs: List<OrganisationEntityRawMetaRawCustomerExternalDataConfigRawCustomerExternalDataKeyStatus>? =
        null,
    @get:JsonProperty("sdkRoles")
    public val sdkRoles: List<OrganisationEntityRawMetaRawCustomerExternalDataConfigRawCustomerExternalDataKeyStatus>? =
        null,
)
