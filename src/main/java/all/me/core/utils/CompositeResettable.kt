/*
 * Resets each given Resettable in turn, in list order.
 */
package all.me.core.utils

class CompositeResettable(private val prefs: List<Resettable>) : Resettable {

    override fun reset() {
        prefs.forEach(Resettable::reset)
    }
}
