package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ORGANISATION_ENTITY_RAW_META_RAW_WIDGET_CONFIG model
 */
data class OrganisationEntityRawMetaRawWidgetConfig(
    @get:JsonProperty("isEnabled") val isEnabled: Boolean? = null,
    @get:JsonProperty("supportAddress") val supportAddress: String? = null
)
