package storage

/** Provides a store on each call. */
interface StoreSource {
    fun get(): Any?
}
