/*
 * Loading or retry row entity. Its kind is the constructor's viewType, 2 by default, and its state
 * is read by LoadingHolder. Equality and hash use state only, so items with different view types
 * or selection still compare equal.
 */
package all.me.core.ui.base.list.adapter.holders.loading

import all.me.core.ad.Entity

open class LoadingItem(private val viewType: Int = 2) : Entity("BaseLoading") {

    // 1 = not started, 2 = loading, 3 = failed
    var state: Int = 1
    private var selected: Boolean = false

    override fun getKind(): Int {
        return viewType
    }

    override fun isEnabled(): Boolean {
        return selected
    }

    override fun setEnabled(enabled: Boolean) {
        selected = enabled
    }

    override fun equals(other: Any?): Boolean {
        return other is LoadingItem && state == other.state
    }

    override fun hashCode(): Int {
        return state
    }

    companion object
}
