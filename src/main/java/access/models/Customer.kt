/*
 * Holds a customer record as a Jackson-mapped data class. Each getter carries an explicit JSON
 * name, so serialized keys match the property names. Every property is nullable with a null
 * default, so a record can be built with any subset of fields and the rest stay null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class, its equals, hashCode and copy cover all eighteen properties. The explicit names
 * on isInCall and isInMeeting keep the is prefix in their JSON keys.
 */
data class Customer(
    @get:JsonProperty("id")
    val id: String? = null,
    @get:JsonProperty("externalId")
    val externalId: String? = null,
    @get:JsonProperty("name")
    val name: String? = null,
    @get:JsonProperty("email")
    val email: String? = null,
    @get:JsonProperty("organisationId")
    val organisationId: String? = null,
    @get:JsonProperty("dateCreated")
    val dateCreated: Long? = null,
    @get:JsonProperty("dateLastUpdated")
    val dateLastUpdated: Long? = null,
    @get:JsonProperty("isInCall")
    val isInCall: Boolean? = null,
    @get:JsonProperty("isInCallLastUpdated")
    val isInCallLastUpdated: Long? = null,
    @get:JsonProperty("isInCallId")
    val isInCallId: String? = null,
    @get:JsonProperty("isInCallWithAgentId")
    val isInCallWithAgentId: String? = null,
    @get:JsonProperty("env")
    val env: String? = null,
    @get:JsonProperty("roles")
    val roles: List<String>? = null,
    @get:JsonProperty("devices")
    val devices: List<CustomerCustomerDevice>? = null,
    @get:JsonProperty("customData")
    val customData: Map<String, Any>? = null,
    @get:JsonProperty("isInMeeting")
    val isInMeeting: Boolean? = null,
    @get:JsonProperty("isInMeetingLastUpdated")
    val isInMeetingLastUpdated: Long? = null,
    @get:JsonProperty("isInMeetingId")
    val isInMeetingId: String? = null
)
