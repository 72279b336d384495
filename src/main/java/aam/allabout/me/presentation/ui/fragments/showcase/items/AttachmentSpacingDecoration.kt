/*
 * Spaces attachment rows horizontally: gaps between neighbouring items, none at the outer edges of
 * the list.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.items

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AttachmentSpacingDecoration : RecyclerView.ItemDecoration() {
    private val spacing = ResourceUtils.dpToPxInt(5)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildLayoutPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view with no layout position keeps the rect as super left it.
        if (position == RecyclerView.NO_POSITION) return
        // For 3 items: item 0 gets right spacing only, item 2 left only, item 1 both, so
        // neighbours end up 10 dp apart.
        if (position == 0) outRect.set(0, 0, spacing, 0)
        else if (position == count - 1) outRect.set(spacing, 0, 0, 0)
        else outRect.set(spacing, 0, spacing, 0)
    }
}
