/*
 * Encodes EAN-13 into a one-row bit grid: 9 quiet modules, start guard, six left digits, middle
 * guard, six right digits, end guard, 9 quiet modules. The first digit is not drawn; it only picks
 * the L/G pattern of the left half. Contents are validated, or completed with the check digit,
 * before drawing.
 */
package ean

import barcode.CodeFormat
import barcode.CodeWriter
import grid.BitGrid
import java.util.EnumMap

/** EAN-13 writer: 12 digits get their check digit, 13 must pass it; one row of modules with quiet zones. */
class Ean13Encoder(kind: Int) : CodeWriter {
    override fun encode(contents: String?, format: CodeFormat?, hints: EnumMap<*, *>?): BitGrid? {
        require(format == CodeFormat.EAN_13) { "Can only encode EAN_13, but got $format" }
        var digits = contents ?: throw IllegalArgumentException("Found empty contents")
        require(digits.all { it in '0'..'9' }) { "Input should only contain digits 0-9" }
        when (digits.length) {
            12 -> digits += checkDigit(digits)
            13 -> require(checkDigit(digits.substring(0, 12)) == digits[12]) { "Contents do not pass checksum" }
            else -> throw IllegalArgumentException("Requested contents should be 12 or 13 digits long, but got ${digits.length}")
        }
        // 95 = 3 + 6*7 + 5 + 6*7 + 3 modules; with 18 quiet modules the row is 113 wide.
        val grid = BitGrid(QUIET * 2 + 95, 1)
        var x = QUIET
        fun put(widths: IntArray, barFirst: Boolean) {
            var bar = barFirst
            for (w in widths) {
                repeat(w) { if (bar) grid.set(x, 0); x++ }
                bar = !bar
            }
        }
        val parity = PARITY[digits[0] - '0']
        put(GUARD, true)
        for (i in 1..6) {
            val l = L[digits[i] - '0']
            // A G pattern is the L widths reversed, so digit 0 becomes 1,1,2,3.
            put(if (parity[i - 1] == 'G') l.reversedArray() else l, false)
        }
        put(MIDDLE, false)
        // Right-half digits reuse the L widths but start with a bar, which yields the R pattern.
        for (i in 7..12) put(L[digits[i] - '0'], true)
        put(GUARD, true)
        return grid
    }

    companion object {
        private const val QUIET = 9
        private val GUARD = intArrayOf(1, 1, 1)
        private val MIDDLE = intArrayOf(1, 1, 1, 1, 1)
        private val L = arrayOf(
            intArrayOf(3, 2, 1, 1), intArrayOf(2, 2, 2, 1), intArrayOf(2, 1, 2, 2), intArrayOf(1, 4, 1, 1),
            intArrayOf(1, 1, 3, 2), intArrayOf(1, 2, 3, 1), intArrayOf(1, 1, 1, 4), intArrayOf(1, 3, 1, 2),
            intArrayOf(1, 2, 1, 3), intArrayOf(3, 1, 1, 2),
        )
        private val PARITY = arrayOf(
            "LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL",
        )

        /** GS1 check digit of 12 digits: weights 1,3,1,3... from the left. */
        @JvmStatic
        fun checkDigit(digits: String): Char {
            var sum = 0
            for (i in digits.indices) sum += (digits[i] - '0') * (if (i % 2 == 0) 1 else 3)
            // The outer % 10 turns a sum ending in 0 into check digit 0 rather than 10;
            // 400638133393 sums to 89, giving 1.
            return '0' + (10 - sum % 10) % 10
        }
    }
}
