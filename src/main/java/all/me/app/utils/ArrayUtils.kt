/*
 * Copies strings into an array in iteration order, and interleaves one list into another at a
 * fixed spacing, logging the sizes.
 */
package all.me.app.utils

import com.orhanobut.logger.Logger

object ArrayUtils {

    /**
     * An empty collection gives an empty array.
     */
    fun toStringArray(collection: Collection<String>): Array<String> {
        val result = Array(collection.size) { "" }
        var i = 0
        collection.forEach {
            result[i++] = it
        }
        return result
    }

    /**
     * Inserts the items of [list] into [mergeTarget]: one item at every position
     * where (position - [offset]) is a multiple of [step].
     */
    fun <T> mergeWithOffset(mergeTarget: List<T>, list: List<T>, step: Int, offset: Int): List<T> {
        Logger.d("ArrayUtils.mergeWithOffset size=${mergeTarget.size}, list.size=${list.size}")
        val result = ArrayList<T>()
        val mergeIterator = mergeTarget.iterator()
        val listIterator = list.iterator()
        var i = 0
        while (mergeIterator.hasNext()) {
            // i tracks the index the next item takes in result; with target [a,b,c], list [x,y],
            // step 2 and offset 0 this gives [x,a,y,b,c], and step 0 throws ArithmeticException.
            if ((i - offset) % step == 0 && listIterator.hasNext()) {
                Logger.d("ArrayUtils.mergeWithOffset add merge item " + i)
                result.add(listIterator.next())
                i++
            }
            result.add(mergeIterator.next())
            i++
        }
        Logger.d("ArrayUtils.mergeWithOffset result.size=${result.size}")
        return result
    }

}
