package timer

internal class ElapsedCombiner {
    /**
     * The tick value is ignored; only the latest interaction timestamp passes through.
     */
    suspend fun combine(unit: Unit, elapsed: Long): Long {
        return elapsed
    }
}
