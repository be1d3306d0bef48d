package app.webview

import P8.g_2
import mapping.RecordMapper
import records.Record
import values.FloatValue

/** Adapts a value before passing it on to [callback]; [kind] selects the adaptation. */
class CallbackAdapter(private val callback: Any?, private val kind: Int) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(value: Any?): Any? {
    when (kind) {
      0 -> {
        value as g_2
        val result = ResultWrapper<Any?>(value.a)
        (callback as (Any?) -> Unit).invoke(result)
      }
      1 -> {
        // Element text for a collection's toString, guarding against self-reference.
        return if (value === callback as AbstractCollection<*>) "(this Collection)" else value.toString()
      }
      2 -> {
        value as Int
        (callback as (Any?) -> Unit).invoke(value)
      }
      3 -> {
        value as FloatValue
        // Widened to Double before the callback receives it.
        val widened = value.value().toDouble()
        (callback as (Any?) -> Unit).invoke(widened)
      }
      else -> {
        value as List<Record>
        // Records are converted in order, so an empty list yields an empty list.
        val arg = value.map({ record -> RecordMapper.convert(record) })
        (callback as (Any?) -> Unit).invoke(arg)
      }
    }
    // Every kind except 1 returns Unit after invoking the callback.
    return Unit
  }
}
