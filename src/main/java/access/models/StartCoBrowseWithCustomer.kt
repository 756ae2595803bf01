/*
 * Names the customer to co-browse with, plus optional Zendesk, Intercom and HubSpot integration
 * objects.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each integration defaults to null, so callers may supply any subset of them, or none.
 */
data class StartCoBrowseWithCustomer(
    @get:JsonProperty(value = "customerId")
    val customerId: String,

    @get:JsonProperty(value = "zendeskIntegration")
    val zendeskIntegration: CoBrowseModelZendeskCoBrowseIntegration? = null,

    @get:JsonProperty(value = "intercomIntegration")
    val intercomIntegration: CoBrowseModelIntercomCoBrowseIntegration? = null,

    @get:JsonProperty(value = "hubspotIntegration")
    val hubspotIntegration: CoBrowseModelHubspotCoBrowseIntegration? = null,
)
