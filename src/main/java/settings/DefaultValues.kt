package settings

/** Values a store starts from, or falls back to when its file is corrupt: none. */
object DefaultValues {
    @JvmField
    val producer: () -> Map<String, Any?> = { emptyMap() }
}
