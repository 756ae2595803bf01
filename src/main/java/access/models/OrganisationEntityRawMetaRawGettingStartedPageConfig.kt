/*
 * Carries two optional onboarding flags serialized by Jackson, and each may be true, false or
 * null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

public data class OrganisationEntityRawMetaRawGettingStartedPageConfig(
    @get:JsonProperty("shouldScheduleOnboardingCall")
    public val shouldScheduleOnboardingCall: Boolean? = null,
    @get:JsonProperty("shouldConfigureOrgSettings")
    public val shouldConfigureOrgSettings: Boolean? = null,
)
