package all.me.core.utils

/**
 * Represents type that can be reset to initial state.
 */
interface Resettable {

    /**
     * Reset current state to initial.
     */
    fun reset()
}
