/*
 * Adds spacing around notifications list rows from their position and view type: a top gap above
 * the first row, a smaller top gap plus 1 dp side insets on label rows, and a bottom gap under the
 * last row.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NotificationsItemDecoration : RecyclerView.ItemDecoration() {

    private val firstTopSpacing = ResourceUtils.dpToPxInt(48)
    private val sectionTopSpacing = ResourceUtils.dpToPxInt(32)
    private val sideSpacing = ResourceUtils.dpToPxInt(1)
    private val lastBottomSpacing = ResourceUtils.dpToPxInt(68)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        // A position of -1 means the view has no layout position, so outRect keeps what super set.
        if (position == -1) return

        val count = parent.adapter?.itemCount ?: 0
        // label rows use the view type -4
        val isSection = parent.adapter?.let { it.getItemViewType(position) == -4 } ?: false

        // A label at position 0 gets the 48 dp gap, not the 32 dp one, because the position check
        // comes first.
        val top = when {
            position == 0 -> firstTopSpacing
            isSection -> sectionTopSpacing
            else -> 0
        }
        val side = if (isSection) sideSpacing else 0
        val bottom = if (position == count - 1) lastBottomSpacing else 0
        outRect.set(side, top, side, bottom)
    }
}
