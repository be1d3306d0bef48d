package measurement

/** Where a consent setting came from; each has a one-character code in stored strings. */
enum class ConsentSource(private val code: Char) {
    UNSET('0'),
    TCF('1'),
    API('2'),
    MANIFEST('3'),
    INITIALIZATION('4');

    companion object {
        @JvmStatic
        fun toCode(source: ConsentSource): Char = source.code
    }
}
