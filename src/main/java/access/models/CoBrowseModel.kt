/*
 * Holds one co-browse session as an immutable record: its ids, the agent and the customer, its
 * timestamps, a duration and optional nested integration records. Every property is nullable and
 * defaults to null, so an instance can be built from any subset of fields. Because it is a data
 * class, equality, hashing and copy() cover all of these properties.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

@Suppress("unused")
data class CoBrowseModel(
    @get:JsonProperty("id")
    val id: String? = null,

    @get:JsonProperty("organisationId")
    val organisationId: String? = null,

    @get:JsonProperty("webRTCURL")
    val webRTCURL: String? = null,

    @get:JsonProperty("agentId")
    val agentId: String? = null,

    @get:JsonProperty("agentName")
    val agentName: String? = null,

    @get:JsonProperty("agentEmail")
    val agentEmail: String? = null,

    @get:JsonProperty("customerId")
    val customerId: String? = null,

    @get:JsonProperty("customerEmail")
    val customerEmail: String? = null,

    @get:JsonProperty("customerDeviceId")
    val customerDeviceId: String? = null,

    @get:JsonProperty("customerTabId")
    val customerTabId: String? = null,

    @get:JsonProperty("customerName")
    val customerName: String? = null,

    @get:JsonProperty("dateEnded")
    val dateEnded: OffsetDateTime? = null,

    @get:JsonProperty("dateCreated")
    val dateCreated: OffsetDateTime? = null,

    @get:JsonProperty("dateLastUpdated")
    val dateLastUpdated: OffsetDateTime? = null,

    @get:JsonProperty("isVisitor")
    val isVisitor: Boolean? = null,

    @get:JsonProperty("duration")
    val duration: Int? = null,

    @get:JsonProperty("zendeskIntegration")
    val zendeskIntegration: CoBrowseModelZendeskCoBrowseIntegration? = null,

    @get:JsonProperty("intercomIntegration")
    val intercomIntegration: CoBrowseModelIntercomCoBrowseIntegration? = null,

    @get:JsonProperty("dateCustomerReceivedInvitation")
    val dateCustomerReceivedInvitation: OffsetDateTime? = null,

    @get:JsonProperty("dateCustomerSentFirstPaint")
    val dateCustomerSentFirstPaint: OffsetDateTime? = null,

    @get:JsonProperty("dateAgentReceivedFirstPaint")
    val dateAgentReceivedFirstPaint: OffsetDateTime? = null,

    @get:JsonProperty("hubspotIntegration")
    val hubspotIntegration: CoBrowseModelHubspotCoBrowseIntegration? = null,

)
