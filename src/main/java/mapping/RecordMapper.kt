package mapping

import records.Record

/** Converts records to the plain maps a channel can encode. */
object RecordMapper {
    @JvmStatic
    fun convert(record: Record): Any? = HashMap(record.fields)
}
