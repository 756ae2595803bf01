/*
 * Bundles a customer's co-browse state, with a JSON name set on each getter.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only sourceEvent is required. Invitation, mirror, ongoingCoBrowseId and participants default to
 * null, so any of them may be left out.
 */
data class CustomerCoBrowseModel(

    @get:JsonProperty("sourceEvent")
    val sourceEvent: CustomerTabStateSourceEvent,
    @get:JsonProperty("invitation")
    val invitation: CoBrowseInvitationModel? = null,
    @get:JsonProperty("mirror")
    val mirror: CoBrowseMirrorModel? = null,
    @get:JsonProperty("ongoingCoBrowseId")
    val ongoingCoBrowseId: String? = null,
    @get:JsonProperty("participants")
    val participants: List<CoBrowseParticipant>? = null
)
