package futures

import concurrent.FutureValue

/** Turns a future's input into a new future. */
interface AsyncTransform {
    fun apply(input: Any?): FutureValue?
}
