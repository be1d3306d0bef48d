package state

import java.util.BitSet

/** Marks ids as seen. */
class IdTracker {
    private val marked = BitSet()

    fun mark(id: Int) = marked.set(id)
}
