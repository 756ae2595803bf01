package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Device metadata sent during customer registration.
 */
data class RegisterCustomerArgsDeviceInfoData(
    @get:JsonProperty("browser")
    val browser: String? = null,
    @get:JsonProperty("os")
    val os: String? = null,
    @get:JsonProperty("engine")
    val engine: String? = null,
    @get:JsonProperty("screen")
    val screen: String? = null,
    @get:JsonProperty("window")
    val window: String? = null,
    @get:JsonProperty("type")
    val type: String? = null,
    @get:JsonProperty("locale")
    val locale: String? = null,
    @get:JsonProperty("timezone")
    val timezone: String? = null,
    @get:JsonProperty("ua")
    val ua: String? = null,
    @get:JsonProperty("domain")
    val domain: String? = null,
    @get:JsonProperty("fingerprintId")
    val fingerprintId: String? = null
)
