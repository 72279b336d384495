/*
 * Adds vertical offsets around RecyclerView items of view type 900, and leaves every other view
 * type to the default offsets.
 */
package app.allabout.me.presentation.ui.fragments.comments

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommentSpacingDecoration : RecyclerView.ItemDecoration() {

    companion object {

        /**
         * The 16dp value is converted to pixels once, when the companion object is initialised.
         */
        private val spacing = ResourceUtils.dpToPxInt(16)
    }

    override fun getItemOffsets(out: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(child)
        // A child without a layout position gets no offsets at all.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val viewType = parent.adapter?.getItemViewType(position)
        when (viewType) {
            900 -> {
                // The first item gets spacing above and below, and later items only below, so
                // neighbouring items are separated by one spacing rather than two.
                if (position == 0) {
                    out.set(0, spacing, 0, spacing)
                } else {
                    out.set(0, 0, 0, spacing)
                }
            }

            else -> super.getItemOffsets(out, child, parent, state)
        }
    }

}
