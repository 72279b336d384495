/*
 * Adds 5 dp of bottom spacing below the list's last item and below items of view type 1104; every
 * other offset stays zero.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ShowcaseSpacingDecoration : RecyclerView.ItemDecoration() {

    private val spacingPx: Int = ResourceUtils.dpToPxInt(5)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // A view with no layout position gets no offset.
        if (position == RecyclerView.NO_POSITION) return
        val viewType = parent.adapter?.getItemViewType(position)
        // With no adapter, itemCount is null, so isLast is false, and viewType is null, so nothing
        // is added.
        val isLast = position + 1 == parent.adapter?.itemCount
        // Bottom spacing below the last item and below items of view type 1104
        if (isLast || viewType == 1104) {
            outRect.set(0, 0, 0, spacingPx)
        }
    }
}
