package barcode

import grid.BitGrid
import java.util.EnumMap

/** Encodes contents as a barcode of a format. */
interface CodeWriter {
    fun encode(contents: String?, format: CodeFormat?, hints: EnumMap<*, *>?): BitGrid?
}
