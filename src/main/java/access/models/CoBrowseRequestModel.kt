/*
 * Holds one co-browse request as a Jackson-mapped data class, with each JSON key fixed by an
 * annotation on the property's getter.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * Six values are required; customer name and email, acceptance and cancellation times and agent id
 * default to null. The isVisitor annotation keeps the key "isVisitor", which Jackson would
 * otherwise shorten to "visitor".
 */
data class CoBrowseRequestModel(
	@get:JsonProperty("id")
	val id: String,
	
	@get:JsonProperty("organisationId")
	val organisationId: String,
	
	@get:JsonProperty("customerId")
	val customerId: String,
	
	@get:JsonProperty("dateRequested")
	val dateRequested: OffsetDateTime,
	
	@get:JsonProperty("isVisitor")
	val isVisitor: Boolean,
	
	@get:JsonProperty("requestedAtUrl")
	val requestedAtUrl: String,
	
	@get:JsonProperty("customerName")
	val customerName: String? = null,
	
	@get:JsonProperty("customerEmail")
	val customerEmail: String? = null,
	
	@get:JsonProperty("dateAccepted")
	val dateAccepted: OffsetDateTime? = null,
	
	@get:JsonProperty("agentId")
	val agentId: String? = null,
	
	@get:JsonProperty("dateCancelled")
	val dateCancelled: OffsetDateTime? = null
)
