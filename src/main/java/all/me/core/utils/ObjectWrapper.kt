package all.me.core.utils

/**
 * Wrap object for using as a pass by reference type
 */
class ObjectWrapper<in T>(var value: @UnsafeVariance T){
    /**
     * Equality and hash follow the mutable value, so changing it moves a stored wrapper's hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObjectWrapper<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value hashes to 0.
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ObjectWrapper(target=$value)"
    }


}
