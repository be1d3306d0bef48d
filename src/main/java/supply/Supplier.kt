package supply

/** Supplies a value on each call. */
interface Supplier {
    fun get(): Any?
}
