/*
 * Adds 2 dp of horizontal spacing on both sides of each laid-out list item.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.attachment

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration : RecyclerView.ItemDecoration() {
    private val spacing = ResourceUtils.dpToPxInt(2)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Items without a layout position keep the offsets from super. For laid-out items,
        // neighbours end up 4 dp apart, 2 dp from each side.
        if (parent.getChildLayoutPosition(view) != RecyclerView.NO_POSITION) {
            outRect.set(spacing, 0, spacing, 0)
        }
    }
}
