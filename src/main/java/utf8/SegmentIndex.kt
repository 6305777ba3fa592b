/*
 * Finds which okio segment holds a byte position by binary search over the segment directory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package utf8

import okio.SegmentedByteString

object SegmentIndex {
    fun binarySearchSegment(
        a: IntArray,
        key: Int,
        fromIndex: Int,
        toIndex: Int
    ): Int {
        var low = fromIndex
        var high = toIndex - 1
        while (low <= high) {
            val mid = low + high ushr 1
            val midVal = a[mid]
            if (midVal < key) low = mid + 1 else if (midVal > key) high = mid - 1 else return mid // key found
        }
        return -low - 1 // key not found
    }

    fun segmentIndex(
        segmentedByteString: SegmentedByteString,
        pos: Int
    ): Int {
        // Searching for pos+1 moves a position equal to a segment's end into the next segment.
        // With ends [3, 8], pos 3 searches for 4 and misses with low 1; inv of -2 then gives
        // segment 1.
        val i = binarySearchSegment(segmentedByteString.directory, pos + 1, 0, segmentedByteString.segments.size)
        return if (i >= 0) return i else i.inv()
    }
}
