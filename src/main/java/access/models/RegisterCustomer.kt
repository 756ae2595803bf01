/*
 * Describes a customer registration payload. It holds organisation, device and tab identifiers,
 * nested external data, the page's domain, user agent and current URL, and the tab-open time as a
 * Long. Optional SDK, anonymity, agent-reference and device details follow, and each property is
 * exposed under a JSON key matching its name.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The last five properties are nullable and default to null, so constructor calls may omit them;
 * the first eight have no defaults and must always be passed.
 */
data class RegisterCustomer(

    @get:JsonProperty("organisationId")
    val organisationId: String,

    @get:JsonProperty("deviceId")
    val deviceId: String,

    @get:JsonProperty("tabId")
    val tabId: String,

    @get:JsonProperty("externalData")
    val externalData: RegisterCustomerCustomerExternalData,

    @get:JsonProperty("domain")
    val domain: String,

    @get:JsonProperty("userAgent")
    val userAgent: String,

    @get:JsonProperty("tabOpenAt")
    val tabOpenAt: Long,

    @get:JsonProperty("tabCurrentUrl")
    val tabCurrentUrl: String,

    @get:JsonProperty("sdkPlatform")
    val sdkPlatform: String? = null,

    @get:JsonProperty("sdkVersion")
    val sdkVersion: String? = null,

    @get:JsonProperty("isAnonymous")
    val isAnonymous: Boolean? = null,

    @get:JsonProperty("agentReferenceId")
    val agentReferenceId: String? = null,

    @get:JsonProperty("deviceInfo")
    val deviceInfo: RegisterCustomerArgsDeviceInfoData? = null
)
