package actions

/** Work to run once a future succeeds. */
fun interface PendingAction {
    fun run()
}
