/*
 * Adds bottom and side gaps to media cells only, with a side gap of bottomSpacing / 1.5, so outer
 * grid edges get no horizontal gap.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MiniGalleryItemDecoration(private val spanCount: Int, private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {

    private val sideSpacing = (bottomSpacing / 1.5).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // Only media items (view type 2400) get spacing
        if (position == RecyclerView.NO_POSITION || parent.adapter?.getItemViewType(position) != 2400) {
            return
        }
        // The column comes from the adapter position. For example, spanCount 3 and bottomSpacing
        // 12 give sideSpacing 8, so column 0 gets 0/8, column 1 gets 4/4 and column 2 gets 8/0.
        // With spanCount 1 the first branch wins, giving left 0 and right sideSpacing.
        val column = position % spanCount
        val left: Int
        val right: Int
        if (column == 0) {
            left = 0
            right = sideSpacing
        } else if (column == spanCount - 1) {
            left = sideSpacing
            right = 0
        } else {
            left = sideSpacing / 2
            right = sideSpacing / 2
        }
        outRect.set(left, 0, right, bottomSpacing)
    }

}
