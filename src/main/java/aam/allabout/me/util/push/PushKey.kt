/*
 * Pairs a category and a type into a key that compares by value, so equal pairs can match in maps
 * and sets.
 */
package aam.allabout.me.util.push

class PushKey(val category: Int, val type: Int) {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is PushKey -> false
        else -> category == other.category && type == other.type
    }

    /**
     * For example, (1, 2) hashes to 1 * 31 + 2 = 33.
     */
    override fun hashCode() = category * 31 + type
    override fun toString() = "Push(category=$category, type=$type)"

    companion object
}
