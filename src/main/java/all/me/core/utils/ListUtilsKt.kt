/*
 * Copies a list into a new mutable one, or moves the first matching element to index 0.
 */
package all.me.core.utils

fun <T> List<T>.copyToMutableList(): MutableList<T> {
    return map { it }.toMutableList()
}

fun <T> MutableList<T>.moveToFirstPosition(predicate: (T) -> Boolean) {
    val index = indexOfFirst(predicate)
    if (index != -1) add(0, removeAt(index))
}
