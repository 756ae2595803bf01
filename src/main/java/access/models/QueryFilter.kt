/*
 * Describes one query filter as a field, an operation, a list of label/value pairs and a filter
 * operator. All four are nullable and default to null, and Jackson names them through getter
 * annotations.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class QueryFilter(

    @get:JsonProperty("field")
    val field: kotlin.String? = null,

    @get:JsonProperty("operation")
    val operation: kotlin.String? = null,

    @get:JsonProperty("value")
    val value: kotlin.collections.List<QueryFilterQueryFilterValue>? = null,

    @get:JsonProperty("filterOperator")
    val filterOperator: kotlin.String? = null

) {

    override fun toString(): String  {
        return "QueryFilter(field=$field, operation=$operation, value=$value, filterOperator=$filterOperator)"
    }

}
