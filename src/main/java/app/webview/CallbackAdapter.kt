package app.webview

import P8.g_2
import mapping.RecordMapper
import records.Record
import values.FloatValue

/** Adapts a value before passing it on to [callback]; [kind] selects the adaptation. */
class CallbackAdapter(private val callback: Any?, private val kind: Int) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(input: Any?): Any? {
    when (kind) {
      0 -> {
        input as g_2
        val result = ResultWrapper<Any?>(input.a)
        (callback as (Any?) -> Unit).invoke(result)
      }
      1 -> {
        // Element text for a collection's toString, guarding against self-reference.
        return if (input === callback as AbstractCollection<*>) "(this Collection)" else input.toString()
      }
      2 -> {
        input as Int
        (callback as (Any?) -> Unit).invoke(input)
      }
      3 -> {
        input as FloatValue
        // Widened to Double before the callback receives it.
        val value = input.value().toDouble()
        (callback as (Any?) -> Unit).invoke(value)
      }
      else -> {
        input as List<Record>
        // Records are converted in order, so an empty list yields an empty list.
        val arg = input.map({ record -> RecordMapper.convert(record) })
        (callback as (Any?) -> Unit).invoke(arg)
      }
    }
    // Every kind except 1 returns Unit after invoking the callback.
    return Unit
  }
}
