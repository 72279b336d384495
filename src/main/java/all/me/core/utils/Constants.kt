package all.me.core.utils

/**
 * All constants should be put under this object.
 */
object Constants {
    object Orientations {
        /**
         * Exposed as a static getter for Java callers.
         */
        @JvmStatic
        val codes = intArrayOf(0, 1, 2, 3, 4, 5, 8, 9)
    }
}
