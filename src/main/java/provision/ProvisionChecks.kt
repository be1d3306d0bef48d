package provision

object ProvisionChecks {
    /** A provider method may not return null. */
    @JvmStatic
    fun checkProvided(value: Any?): Any = value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}
