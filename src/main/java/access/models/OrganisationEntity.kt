/*
 * Models an organisation record as a Kotlin data class whose properties Jackson serializes under
 * the names in each getter annotation. Every one of the seventeen properties is nullable and
 * defaults to null, so a record can hold any subset of fields, and the generated equals, copy and
 * toString cover all of them.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

data class OrganisationEntity
constructor(
    @get:JsonProperty("id")
    val id: String? = null,

    @get:JsonProperty("eTag")
    val eTag: String? = null,

    @get:JsonProperty("name")
    val name: String? = null,

    @get:JsonProperty("createdAt")
    val createdAt: OffsetDateTime? = null,

    @get:JsonProperty("updatedAt")
    val updatedAt: OffsetDateTime? = null,

    @get:JsonProperty("dateDeleted")
    val dateDeleted: OffsetDateTime? = null,

    @get:JsonProperty("hasScriptInstalled")
    val hasScriptInstalled: Boolean? = null,

    @get:JsonProperty("scriptInstalledAt")
    val scriptInstalledAt: OffsetDateTime? = null,

    @get:JsonProperty("hasApiIntegration")
    val hasApiIntegration: Boolean? = null,

    @get:JsonProperty("isBlocked")
    val isBlocked: Boolean? = null,

    @get:JsonProperty("subscription")
    val subscription: OrganisationEntityRawSubscription? = null,

    @get:JsonProperty("meta")
    val meta: OrganisationEntityRawMeta? = null,

    @get:JsonProperty("ssoDomain")
    val ssoDomain: String? = null,

    @get:JsonProperty("requestsSupportEmail")
    val requestsSupportEmail: String? = null,

    @get:JsonProperty("coBrowseRedirectUrl")
    val coBrowseRedirectUrl: String? = null,

    @get:JsonProperty("mobileEnabled")
    val mobileEnabled: Boolean? = null,

    @get:JsonProperty("code")
    val code: String? = null
)
