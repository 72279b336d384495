/*
 * Builds RecyclerView scroll listeners and finds the last visible adapter position. The state
 * listener finds the visible range from the first and last visible positions on every scroll-state
 * change and turns autoplay on or off for each visible holder that implements ToggleListener. The
 * hide listener hides one given view when the user starts dragging. findLastVisiblePosition picks
 * its query by layout manager type and falls back to NO_POSITION.
 */
package all.me.app.ui.error

import all.me.app.ui.widgets.ToggleListener
import all.me.core.ui.base.list.adapter.managers.staggered.MeStaggeredGridLayoutManager
import all.me.core.ui.extensions.hideView
import all.me.core.ui.recyclerview.RecyclerViewUtils

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerScrollHelper {
    fun createStateListener(): RecyclerView.OnScrollListener {
        return VisibilityScrollListener()
    }

    fun createHideOnScrollListener(view : View): RecyclerView.OnScrollListener {
        return HideOnScrollListener(view)
    }

    private class VisibilityScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // Autoplay is on only in the idle state; dragging or settling turns it off for the
            // visible holders.
            updateVisibleHolders(recyclerView, newState == RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    private class HideOnScrollListener(val view : View): RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                view.hideView()
            }
        }
    }

    private fun updateVisibleHolders(recyclerView: RecyclerView?, visible: Boolean) {
        val firstItem = RecyclerViewUtils.getFirstVisiblePosition(recyclerView)
        val lastItem = findLastVisiblePosition(recyclerView)
        // An inverted range means there is nothing to toggle, so the loop is skipped.
        if (firstItem > lastItem) {
            return
        }
        for (i in firstItem..lastItem) {
            val itemAtPos = recyclerView?.findViewHolderForAdapterPosition(i)
            // Holders that are not laid out or do not implement ToggleListener are passed over.
            if (itemAtPos is ToggleListener)
                (itemAtPos as ToggleListener).setAutoPlay(visible)
        }
    }

    @JvmStatic
    fun findLastVisiblePosition(view: RecyclerView?): Int {
        // The first check already yields true for a null view, so the later null check never
        // decides the result.
        if (view?.context == null || view == null || view.layoutManager == null) {
            return RecyclerView.NO_POSITION
        }
        var lastVisibleItem: Int
        // Unknown layout manager types report NO_POSITION rather than throwing.
        when (val layoutManager = view.layoutManager) {
            is MeStaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                // The largest entry of the returned array is used, e.g. [7, 9] gives 9.
                lastVisibleItem = lastVisibleItemPositions.fold(RecyclerView.NO_POSITION) { acc, pos -> maxOf(acc, pos) }
            }
            is LinearLayoutManager -> {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
            is GridLayoutManager -> {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
            else -> {
                lastVisibleItem = RecyclerView.NO_POSITION
            }
        }
        return lastVisibleItem
    }
}
