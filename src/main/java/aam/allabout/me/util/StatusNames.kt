/*
 * Groups status strings into open and closed sets.
 */
package aam.allabout.me.util

object StatusNames {
    private val activeStates : List<String> = listOf("waiting","opened","resolved")
    private val openStates  = arrayOf("waiting", "opened", "resolved", "suspended")
    private val closedStates = arrayOf("initial","rejected", "banned", "closed", "finished")

    /**
     * 0 selects the open set, and any other value selects the closed set.
     */
    fun statesFor(which : Int ) = if (which == 0) openStates else closedStates

    @JvmStatic
    fun isClosedState(state: String): Boolean {
        // "none" also counts as closed, while suspended, listed only as open, does not.
        return state == "none" || closedStates.contains(state)
    }
}
