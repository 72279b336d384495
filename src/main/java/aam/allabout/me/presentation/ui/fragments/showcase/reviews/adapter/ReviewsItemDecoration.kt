/*
 * Adds spacing below header and review rows and indents label rows. The rows are told apart by the
 * view type codes that ReviewsViewFactory assigns.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ReviewsItemDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position are skipped, and no offsets are set for them here.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // With no adapter the type falls back to Int.MIN_VALUE, which lands in the zero-offset
        // branch.
        val viewType = parent.adapter?.getItemViewType(position) ?: Int.MIN_VALUE
        when (viewType) {
            1104 -> {
                outRect.set(
                    0,
                    0,
                    0,
                    spacing
                )
            }

            1106 -> {
                outRect.set(
                    0,
                    0,
                    0,
                    spacing
                )
            }

            -4 -> {
                // Label rows get a left inset of spacing and half of it below. With spacing 16
                // that is left 16 and bottom 8, and integer division turns 15 into 7.
                outRect.set(
                    spacing,
                    0,
                    0,
                    spacing / 2
                )
            }

            else -> {
                outRect.set(
                    0,
                    0,
                    0,
                    0
                )
            }
        }
    }

}
