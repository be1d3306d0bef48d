package grid

import java.util.BitSet

/** A grid of on/off modules, [width] by [height]. */
class BitGrid(@JvmField val width: Int, @JvmField val height: Int) {
    private val bits = BitSet(width * height)

    operator fun get(x: Int, y: Int) = bits.get(y * width + x)

    fun set(x: Int, y: Int) = bits.set(y * width + x)
}
