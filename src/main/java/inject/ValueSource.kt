package inject

/** Provides a value on each call. */
interface ValueSource {
    fun get(): Any?
}
