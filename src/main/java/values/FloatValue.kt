package values

/** A boxed float. */
class FloatValue(private val v: Float) {
    fun value(): Float = v
}
