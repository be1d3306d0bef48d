package transform

/** A plain function from input to output. */
fun interface InputFunction {
    fun apply(input: Any?): Any?
}
