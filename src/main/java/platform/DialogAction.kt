package platform

/** Dialog actions served from the games host. */
enum class DialogAction(private val action: String) {
    CONTEXT_CHOOSE("context_choose"),
    JOIN_TOURNAMENT("join_tournament");

    fun actionName() = action
}
