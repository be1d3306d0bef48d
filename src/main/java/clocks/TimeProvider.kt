package clocks

/** A clock giving wall time in milliseconds. */
fun interface TimeProvider {
    fun currentTimeMillis(): Long
}
