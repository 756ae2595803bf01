/*
 * Wraps one optional identification code, serialized under the key identificationCode.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateCustomerWithIdentificationCodeResponse(
    @get:JsonProperty("identificationCode")
    val identificationCode: String? = null
)
