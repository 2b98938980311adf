/*
 * Copies a collection's elements into an Object array by walking its iterator, so the result
 * matches what the iterator yields even when that differs from the reported size. a builds a new
 * array or returns the shared empty one. b fills the caller's array when it is large enough, and
 * otherwise allocates one of the same component type.
 */
package e.m.b

import java.util.Arrays

object f {
    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // An empty collection or an exhausted iterator returns the shared empty array instead of
        // allocating.
        if (size == 0) {
            return a
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            return a
        }
        var i = size
        var j = 0
        var r = arrayOfNulls<Any>(i)
        while (true) {
            j++
            r[j - 1] = it.next()
            if (j >= r.size) {
                if (!it.hasNext()) {
                    return r
                }
                // Grows by about half when the iterator yields more than size: j = 4 gives (12 +
                // 1) ushr 1 = 6. If j * 3 + 1 overflows, q is not above j and the length is capped
                // at 2147483645.
                val q = j * 3 + 1 ushr 1
                i = if (q <= j) {
                    if (j < 2147483645) {
                        2147483645
                    } else {
                        throw OutOfMemoryError()
                    }
                } else {
                    q
                }
                r = Arrays.copyOf(r, i)
            } else if (!it.hasNext()) {
                // The iterator yielded fewer elements than size, so the array is trimmed to
                // exactly j.
                val tmp = Arrays.copyOf(r, j)
                return tmp
            }
        }
    }

    @JvmStatic
    fun b(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
        var array = array!!
        val size = collection.size
        if (size == 0) {
            val len = array.size
            if (len > 0) {
                array[0] = null
            }
            return array
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            val len = array.size
            if (len > 0) {
                array[0] = null
            }
            return array
        }
        var j = 0
        var i = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
            array.javaClass.componentType,
            size
        ) as Array<Any?>
        while (true) {
            j++
            i[j - 1] = it.next()
            if (j >= i.size) {
                if (!it.hasNext()) {
                    return i
                }
                val q = j * 3 + 1 ushr 1
                val newLen = if (q <= j) {
                    if (j < 2147483645) {
                        2147483645
                    } else {
                        throw OutOfMemoryError()
                    }
                } else {
                    q
                }
                i = Arrays.copyOf(i, newLen)
            } else if (!it.hasNext()) {
                // The caller's array was large enough, so the slot after the last element is set
                // to null to mark where the elements end.
                if (i === array) {
                    i[j] = null
                    return i
                }
                val tmp = Arrays.copyOf(i, j)
                return tmp
            }
        }
    }

    /**
     * Shared zero-length result; every empty call to a returns this same instance.
     */
    private val a = arrayOfNulls<Any>(0)
}
