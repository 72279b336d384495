/*
 * Adds spacing around image cells in the create-post grid and leaves all other cells without
 * offsets. For each child it looks up the item through the BaseAdapter and divides the grid's span
 * count by the item's spans to get the columns per row. From that it works out the cell's column
 * and row. Offsets are set only for two- or three-column layouts.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter

import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostImageItem
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CreatePostItemDecoration : RecyclerView.ItemDecoration() {

    companion object

    private val spacing = ResourceUtils.dpToPxInt(8)
    /**
     * With the 8dp spacing at 16px, this gives 16 / 1.5 = 10.67, truncated to 10px.
     */
    private val innerSpacing = (spacing / 1.5).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)

        // Views that are being removed or are not yet laid out have no position, so they get no
        // offsets.
        if (position == RecyclerView.NO_POSITION) return

        val adapter = parent.adapter as? BaseAdapter<*>
        val item = adapter?.getItemAt(position)

        // Only image cells get offsets, for two- and three-column layouts
        if (item is CreatePostImageItem) {
            val layoutManager = parent.layoutManager as? GridLayoutManager
            val spanCount = layoutManager?.spanCount ?: 1

            // For example, a span count of 6 with items spanning 3 gives 2 columns. A span count
            // of 1, used when the layout manager is not a GridLayoutManager, gives 0 or 1 columns,
            // and neither matches a branch below.
            val effectiveSpanCount = spanCount / item.spans
            // Subtracting one makes position 1 the first image cell. With 2 columns, position 3
            // gives spanIndex 0 and spanLine 1.
            val spanIndex = (position - 1) % effectiveSpanCount
            val spanLine = (position - 1) / effectiveSpanCount

            when (effectiveSpanCount) {
                2 -> {
                    // The left and right offsets of each cell add up to spacing / 2. The first row
                    // gets no top offset.
                    val left = if (spanIndex == 0) 0 else spacing / 2
                    val right = spacing / 2 - left
                    val top = if (spanLine == 0) 0 else spacing / 2
                    val bottom = spacing / 2

                    outRect.set(left, top, right, bottom)
                }
                3 -> {
                    // The outer columns get no outer offset. With innerSpacing at 10, the middle
                    // column gets 5 on each side.
                    val left = when (spanIndex) {
                        0 -> 0
                        effectiveSpanCount - 1 -> innerSpacing
                        else -> innerSpacing / 2
                    }
                    val right = when (spanIndex) {
                        0 -> innerSpacing
                        effectiveSpanCount - 1 -> 0
                        else -> innerSpacing / 2
                    }

                    val top = 0
                    val bottom = innerSpacing * 2

                    outRect.set(left, top, right, bottom)
                }
            }
        }
    }
}
