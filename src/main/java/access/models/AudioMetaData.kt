/*
 * Groups the AudioFileMeta entries for one co-browse id and organisation id, with every field
 * nullable.
 */
package access.models

import com.fasterxml.jackson.annotation.JsonProperty

data class AudioMetaData(

    @get:JsonProperty("cobrowseId")
    val cobrowseId: String? = null,

    @get:JsonProperty("organisationId")
    val organisationId: String? = null,

    @get:JsonProperty("files")
    val files: List<AudioFileMeta>? = null
)
