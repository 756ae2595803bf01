/*
 * Wraps a single coBrowseId, which, unlike the other models, is required and non-null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterCoBrowseWindow(

    @get:JsonProperty("coBrowseId")
    val coBrowseId: kotlin.String

) {

    override fun toString(): String  {
        return "RegisterCoBrowseWindow(coBrowseId=$coBrowseId)"
    }

}
