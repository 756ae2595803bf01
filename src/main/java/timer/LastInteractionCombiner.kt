/*
 * Combines a tick with the last interaction time by returning that time unchanged.
 */
package timer

internal class LastInteractionCombiner {
    suspend fun combine(unit: Unit, lastInteraction: Long): Long {
        return lastInteraction
    }
}
