package app.webview

import P8.g_2
import mapping.RecordMapper
import records.Record
import values.FloatValue

/** Adapts a value before passing it on to [callback]; [kind] selects the adaptation. */
class CallbackAdapter(private val callback: Any?, private val kind: Int) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        p1 as g_2
        val result = ResultWrapper<Any?>(p1.a)
        (callback as (Any?) -> Unit).invoke(result)
      }
      1 -> {
        // Element text for a collection's toString, guarding against self-reference.
        return if (p1 === callback as AbstractCollection<*>) "(this Collection)" else p1.toString()
      }
      2 -> {
        p1 as Int
        (callback as (Any?) -> Unit).invoke(p1)
      }
      3 -> {
        p1 as FloatValue
        // Widened to Double before the callback receives it.
        val value = p1.value().toDouble()
        (callback as (Any?) -> Unit).invoke(value)
      }
      else -> {
        p1 as List<Record>
        // Records are converted in order, so an empty list yields an empty list.
        val arg = p1.map({ record -> RecordMapper.convert(record) })
        (callback as (Any?) -> Unit).invoke(arg)
      }
    }
    // Every kind except 1 returns Unit after invoking the callback.
    return Unit
  }
}
