/*
 * Wraps one optional session replay switch, serialized under the JSON name isEnabled.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class OrganisationSDKConfigOrganisationSDKSessionReplayConfig(
    @get:JsonProperty("isEnabled") val isEnabled: Boolean? = null,
)
