/*
 * Holds up to ten integer settings indexed by id, with one bit in bitfield marking each id that
 * has been set. Reads of unset well-known fields fall back to defaults. set records a value
 * together with its bit, and merge copies every set entry of another instance over this one.
 */
package app.http2

class Settings2 {
    private var bitfield = 0
    private val values = IntArray(Settings2.COUNT)

    // Conveniences to read the well-known fields.

    fun getValue(id: Int): Int = values[id]

    val headerTableSize: Int get() {
        // The bit for an id is set by set(); for example, id 1 tests mask 2, and -1 comes back
        // when the header table size was never set.
        return if (bitfield and (1 shl Settings2.HEADER_TABLE_SIZE) != 0) values[Settings2.HEADER_TABLE_SIZE] else -1
    }

    val initialWindowSize: Int get() {
        return if (bitfield and (1 shl Settings2.INITIAL_WINDOW_SIZE) != 0) values[Settings2.INITIAL_WINDOW_SIZE] else 65535
    }

    fun getMaxConcurrentStreams(): Int {
        return if (bitfield and (1 shl Settings2.MAX_CONCURRENT_STREAMS) != 0) values[Settings2.MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (bitfield and (1 shl Settings2.MAX_FRAME_SIZE) != 0) values[Settings2.MAX_FRAME_SIZE] else defaultValue
    }

    operator fun get(id: Int): Boolean {
        return bitfield and (1 shl id) != 0
    }

    operator fun set(id: Int, value: Int): Settings2 {
        // Ids outside 0..9 have no slot in values, so they are dropped without setting a bit.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }

        bitfield = bitfield or (1 shl id)
        values[id] = value

        return this
    }

    fun merge(other: Settings2) {
        for (i in 0 until Settings2.COUNT) {
            if (!other[i]) continue
            set(i, other.getValue(i))
        }
    }

    /** Returns the number of settings that have values. */
    fun size(): Int {
        return Integer.bitCount(bitfield)
    }

    companion object {
        const val COUNT = 10
        const val HEADER_TABLE_SIZE = 1
        const val MAX_CONCURRENT_STREAMS = 4
        const val MAX_FRAME_SIZE = 5
        const val INITIAL_WINDOW_SIZE = 7
    }
}
