/*
 * Adds vertical spacing only around items of view type 300. The first adapter position gets full
 * spacing above it and the last gets full spacing below, while other edges get half spacing, so
 * two neighbouring items end up one full spacing apart. Items of any other type get zero offsets.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.mvp

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R

class MagazineSpacingDecoration : RecyclerView.ItemDecoration() {

    private companion object {
        /**
         * Read from resources once, when the companion is first used, and shared by every
         * instance.
         */
        val spacing = ResourceUtils.getDimenPixelSize(R.dimen.paddingCommon)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildLayoutPosition(view)
        // A view without a layout position keeps the offsets set by super.
        if (position == RecyclerView.NO_POSITION) return

        // only items of view type 300 get spacing
        if (parent.adapter?.getItemViewType(position) != 300) {
            outRect.set(0, 0, 0, 0)
        } else {
            val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
            val halfSpacing = spacing / 2

            // With spacing 16 and 5 items, position 0 gets 16/8, position 2 gets 8/8 and position
            // 4 gets 8/16 (top/bottom).
            val top = if (position == 0) spacing else halfSpacing
            val bottom = if (position == lastPosition) spacing else halfSpacing

            outRect.set(0, top, 0, bottom)
        }
    }
}
