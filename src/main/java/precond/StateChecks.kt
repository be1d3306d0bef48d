/*
 * Throws IllegalStateException with the given message when condition is false.
 */
package precond

object StateChecks {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}
