/*
 * Pairs an optional string key with a nullable flag, where a null flag differs from false.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class OrganisationEntityRawMetaRawCustomerExternalDataConfigRawCustomerExternalDataKeyStatus(
    @get:JsonProperty("key")
    public val `key`: String? = null,
    @get:JsonProperty("isEnabled")
    public val isEnabled: Boolean? = null,
)
