/*
 * Null-tolerant RecyclerView helpers for jumping to the first item and reading the first visible
 * position across several layout managers.
 */
package all.me.core.ui.recyclerview

import all.me.core.ui.base.list.adapter.managers.staggered.MeStaggeredGridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    @JvmStatic
    fun scrollToTop(view: RecyclerView?) {
        if (view != null) {
            val adapter = view.adapter
            // A list with zero or one item is not scrolled, but a view with no adapter still is.
            if (adapter != null && adapter.itemCount <= 1) {
                return
            }
        }
        view?.scrollToPosition(0)
    }

    @JvmStatic
    fun getFirstVisiblePosition(view: RecyclerView?): Int {
        val activity = view?.context
        if (activity == null || view == null || view.layoutManager == null)
            // A result of -1 means there is no view, context or layout manager, or the manager is
            // an unsupported type.
            return -1

        var manager: RecyclerView.LayoutManager = view.layoutManager!!
        var position: Int = -1
        if (manager is MeStaggeredGridLayoutManager) {
            // Only the first entry of the per-span positions is used.
            position = manager.findFirstVisibleItemPositions(null)[0]
        } else if (manager is LinearLayoutManager) {
            position = manager.findFirstVisibleItemPosition()
        } else if (manager is GridLayoutManager) {
            position = manager.findFirstVisibleItemPosition()
        }
        return position
    }
}
