/*
 * Copies a collection's elements into arrays. a returns a fresh Object array, and b fills a
 * caller-supplied array or a new one of the same element type. Both walk the iterator rather than
 * trusting size alone: the buffer starts at size, grows by about half if the iterator yields more,
 * and is trimmed if it yields fewer.
 */
@file:JvmName("n_2")

package kotlin.jvm.internal

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // An empty collection gets the shared zero-length array without touching the iterator.
    if (size == 0) return a

    val it = collection.iterator()
    // if the collection doesn't have elements, return shared empty array
    if (!it.hasNext()) return a

    var result = arrayOfNulls<Any?>(size)
    var resultSize = 0
    while (true) {
        result[resultSize++] = it.next()

        // Buffer full: finish if the iterator is done, otherwise grow; for example 4 filled slots
        // give (4*3+1) ushr 1 = 6 slots.
        if (resultSize >= result.size) {
            if (!it.hasNext()) return result

            // Grow the buffer by about half; on overflow cap at Int.MAX_VALUE - 2, or fail if already there
            val newSize = (resultSize * 3 + 1).ushr(1).let {
                when {
                    it > resultSize -> it
                    resultSize < Int.MAX_VALUE - 2 -> Int.MAX_VALUE - 2
                    else -> throw OutOfMemoryError()
                }
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            // The iterator ended before the buffer filled, so the result is trimmed to the
            // elements actually read.
            return result.copyOf(resultSize)
        }
    }
}

/**
 * Uses the given array when it has room for size elements; otherwise it allocates one of the same
 * component type through reflection, so the caller gets back its requested array type.
 */
@Suppress("UNCHECKED_CAST")
fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var result = array
    val size = collection.size

    // Slot 0, if present, is nulled to mark that no elements follow; the caller's array is
    // otherwise untouched.
    if (size == 0) {
        if (result.isNotEmpty()) result[0] = null
        return result
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (result.isNotEmpty()) result[0] = null
    } else {
        if (size > result.size) {
            result = java.lang.reflect.Array.newInstance(
                array.javaClass.componentType, size
            ) as Array<Any?>
        }

        var resultSize = 0
        while (true) {
            result[resultSize++] = it.next()

            if (resultSize >= result.size) {
                if (!it.hasNext()) return result

                // Grow the buffer by about half; on overflow cap at Int.MAX_VALUE - 2, or fail if already there
                val newSize = (resultSize * 3 + 1).ushr(1).let {
                    when {
                        it > resultSize -> it
                        resultSize < Int.MAX_VALUE - 2 -> Int.MAX_VALUE - 2
                        else -> throw OutOfMemoryError()
                    }
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                @Suppress("UNCHECKED_CAST") (
                    return if (result === array) {
                        result[resultSize] = null
                        result
                    } else {
                        result.copyOf(resultSize) as Array<Any?>
                    }
                    )
            }
        }
    }

    // Reached only when size was positive but the iterator yielded nothing, returning the caller's
    // array with slot 0 nulled.
    return result
}

/**
 * Shared zero-length array, so every empty result of a is the same instance.
 */
private val a = arrayOfNulls<Any?>(0)
