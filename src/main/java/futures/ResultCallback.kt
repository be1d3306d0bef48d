package futures

/** Told how a future finished. */
interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onFailure(e: Throwable?)
}
