/*
 * Holds one customer entry as an immutable value: identity, activity timestamps, last device
 * details, call and co-browse state, and replay counts. Jackson reads each property through its
 * getter and writes it under an explicit JSON key that matches the Kotlin name, so renaming a
 * property keeps the JSON key unchanged.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * The first fourteen parameters are non-null with no defaults, so every construction must supply
 * them. The last fourteen are nullable and default to null, so callers can leave them out. As a
 * data class, its equality, hashing and copy cover all twenty-eight properties.
 */
data class CustomerListModel(
    @get:JsonProperty("id") val id: String,
    @get:JsonProperty("externalId") val externalId: String,
    @get:JsonProperty("organisationId") val organisationId: String,
    @get:JsonProperty("activeStatus") val activeStatus: String,
    @get:JsonProperty("replaysDisabledAt") val replaysDisabledAt: OffsetDateTime,
    @get:JsonProperty("dateCreated") val dateCreated: OffsetDateTime,
    @get:JsonProperty("dateLastActive") val dateLastActive: OffsetDateTime,
    @get:JsonProperty("dateLastUpdated") val dateLastUpdated: OffsetDateTime,
    @get:JsonProperty("lastDeviceId") val lastDeviceId: String,
    @get:JsonProperty("lastDeviceDomain") val lastDeviceDomain: String,
    @get:JsonProperty("lastDeviceUserAgent") val lastDeviceUserAgent: String,
    @get:JsonProperty("isInCall") val isInCall: Boolean,
    @get:JsonProperty("sessionReplaysCount") val sessionReplaysCount: Long,
    @get:JsonProperty("coBrowseRecordingsCount") val coBrowseRecordingsCount: Long,
    @get:JsonProperty("email") val email: String? = null,
    @get:JsonProperty("name") val name: String? = null,
    @get:JsonProperty("env") val env: String? = null,
    @get:JsonProperty("roles") val roles: List<String>? = null,
    @get:JsonProperty("isInCallId") val isInCallId: String? = null,
    @get:JsonProperty("isInCallWithAgentId") val isInCallWithAgentId: String? = null,
    @get:JsonProperty("isInCallLastUpdated") val isInCallLastUpdated: OffsetDateTime? = null,
    @get:JsonProperty("coBrowseStartedAt") val coBrowseStartedAt: OffsetDateTime? = null,
    @get:JsonProperty("coBrowseRequestId") val coBrowseRequestId: String? = null,
    @get:JsonProperty("requestedCoBrowseAt") val requestedCoBrowseAt: OffsetDateTime? = null,
    @get:JsonProperty("requestedCoBrowseAtUrl") val requestedCoBrowseAtUrl: String? = null,
    @get:JsonProperty("customData") val customData: Map<String, Any>? = null,
    @get:JsonProperty("platforms") val platforms: List<String>? = null,
    @get:JsonProperty("identificationCode") val identificationCode: String? = null
)
