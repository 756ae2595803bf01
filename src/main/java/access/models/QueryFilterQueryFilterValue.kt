/*
 * Models one label/value pair inside a QueryFilter's value list; both strings are nullable and
 * default to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class QueryFilterQueryFilterValue(

    @get:JsonProperty("label")
    val label: kotlin.String? = null,

    @get:JsonProperty("value")
    val value: kotlin.String? = null

) {

    override fun toString(): String  {
        return "QueryFilterQueryFilterValue(label=$label, value=$value)"
    }

}
