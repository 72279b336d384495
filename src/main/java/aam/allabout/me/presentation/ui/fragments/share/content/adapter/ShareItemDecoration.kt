/*
 * Adds vertical spacing around share-list rows according to the view type that
 * ShareListAdapter.getItemType returns. Share items and plain dividers get 8dp gaps, and text
 * dividers get 6dp above and 4dp below. Every other type falls back to the default offsets.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ShareItemDecoration : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * These are converted from dp once, when the companion object is first used.
         */
        private val topSpacing = ResourceUtils.dpToPxInt(6)
        private val bottomSpacing = ResourceUtils.dpToPxInt(4)
        private val dividerSpacing = ResourceUtils.dpToPxInt(8)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // A view that is being removed or is not yet laid out has no position and keeps its
        // existing offsets.
        if (position == RecyclerView.NO_POSITION) return
        val adapter = parent.adapter
        val itemViewType = adapter?.getItemViewType(position)

        // view types are the ones returned by ShareListAdapter.getItemType
        when (itemViewType) {
            // In a 5-item list, a share item at position 4 is last (itemCount 5 minus 1), so it
            // gets only the 8dp top gap; at position 2 it gets 8dp above and below.
            2550 -> when (position) {
                (parent.adapter?.itemCount ?: 0) - 1 -> outRect.set(0, dividerSpacing, 0, 0)
                else -> outRect.set(0, dividerSpacing, 0, dividerSpacing)
            }
            -7 -> outRect.set(0, dividerSpacing, 0, dividerSpacing)
            -8 -> {
                outRect.apply {
                    // A text divider at the very top gets no top gap, so the list starts flush.
                    if (position == 0) {
                        set(0, 0, 0, bottomSpacing)
                    } else {
                        set(0, topSpacing, 0, bottomSpacing)
                    }
                }
            }
            else -> super.getItemOffsets(outRect, view, parent, state)
        }
    }

}
