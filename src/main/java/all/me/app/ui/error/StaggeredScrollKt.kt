/*
 * Adds and returns a scroll listener that, when scrolling stops on a MeStaggeredGridLayoutManager,
 * checks whether the adapter's first Post lies in the visible range. If it does, it posts an
 * InvalidateDecorationsTask so decorations are redrawn on a later frame.
 */
package all.me.app.ui.error

import all.me.app.model.post.Post
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.managers.staggered.MeStaggeredGridLayoutManager

import androidx.recyclerview.widget.RecyclerView

/**
 * Add a scroll listener to a [RecyclerView] using [MeStaggeredGridLayoutManager] that invalidates
 * item decorations when the first [Post] is visible once scrolling stops.
 */
fun RecyclerView.addStaggeredLayoutScrollListener(): RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val layoutManager = recyclerView.layoutManager as? MeStaggeredGridLayoutManager ?: return
            // The first span's first position and the last span's last position bound the range,
            // with -1 when the arrays are empty.
            val firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null).firstOrNull() ?: -1
            val lastVisibleItem = layoutManager.findLastVisibleItemPositions(null).lastOrNull() ?: -1

            val adapter = recyclerView.adapter as? BaseAdapter<*>
            val firstPostPosition = adapter?.items?.indexOfFirst {
                it is Post
            } ?: -2
            if (firstPostPosition in firstVisibleItem..lastVisibleItem) {
                // force re-layout
                recyclerView.post(InvalidateDecorationsTask(recyclerView))
            }
        }
    }
}.also { addOnScrollListener(it) }
