package handler

/** Replaces unreadable store data with fresh defaults. */
class FallbackHandler(private val producer: () -> Map<String, Any?>) {
    fun handleCorruption(e: Exception): Map<String, Any?> = producer()
}
