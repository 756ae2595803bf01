/*
 * Describes one co-browse record with a required id, creation time, visitor flag, customer id and
 * name, and WebRTC URL. The optional tab id, end, decline and accept dates, email, active status
 * and participant list all default to null.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.OffsetDateTime

/**
 * JsonProperty sits on the getters, so serialized JSON uses the listed keys: the source property
 * is written as "_source", and every other key matches its property name.
 */
public data class AgentCoBrowseModel(
    @get:JsonProperty("_source")
    val source: AgentCoBrowseStateSourceEvent,
    @get:JsonProperty("coBrowseId")
    val coBrowseId: String,
    @get:JsonProperty("dateCreated")
    val dateCreated: OffsetDateTime,
    @get:JsonProperty("isVisitor")
    val isVisitor: Boolean,
    @get:JsonProperty("customerId")
    val customerId: String,
    @get:JsonProperty("customerName")
    val customerName: String,
    @get:JsonProperty("webRTCURL")
    val webRTCURL: String,
    @get:JsonProperty("customerTabId")
    val customerTabId: String? = null,
    @get:JsonProperty("dateEnded")
    val dateEnded: OffsetDateTime? = null,
    @get:JsonProperty("dateDeclined")
    val dateDeclined: OffsetDateTime? = null,
    @get:JsonProperty("customerEmail")
    val customerEmail: String? = null,
    @get:JsonProperty("dateAccepted")
    val dateAccepted: OffsetDateTime? = null,
    @get:JsonProperty("customerActiveStatus")
    val customerActiveStatus: String? = null,
    @get:JsonProperty("participants")
    val participants: List<CoBrowseParticipant>? = null
)
