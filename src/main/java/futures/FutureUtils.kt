package futures

import concurrent.FutureValue

object FutureUtils {
    /** A future already completed with [value]. */
    @JvmStatic
    fun immediate(value: Any?): FutureValue = FutureValue(value)
}
