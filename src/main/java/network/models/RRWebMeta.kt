package network.models

/**
 * rrweb meta event (type 4): the page the snapshots belong to and its size in dp.
 */
data class RRWebMeta(
    val type: Int,
    val data: RRWebData,
    val timestamp: Long,
) {
    /**
     * Width and height are screen pixels divided by density and truncated, as the tests check.
     */
    data class RRWebData(
        val href: String,
        val width: Int,
        val height: Int,
    )
}
