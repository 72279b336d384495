package aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter

import all.me.core.utils.ResourceUtils
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AuthorsItemDecoration : RecyclerView.ItemDecoration() {

    companion object {

        private const val HEADER_ITEM_COUNT = 1
    }

    /**
     * Sizes are converted from dp once, when the decoration is created.
     */
    private val headerSpacing = ResourceUtils.dpToPxInt(77)

    private val itemSpacing = ResourceUtils.dpToPxInt(14)

    private val bottomSpacing = ResourceUtils.dpToPxInt(24)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // Views without a layout position get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val adapter = parent.adapter
        // -1 is the loading item's view type
        if (adapter?.getItemViewType(position) == -1) {
            // A loading item right after the header gets 77dp above and 101dp (77 + 24) below. A loading
            // item anywhere else gets only the 24dp bottom gap.
            if (position == HEADER_ITEM_COUNT) {
                outRect.set(0, headerSpacing, 0, headerSpacing + bottomSpacing)
            } else {
                outRect.set(0, 0, 0, bottomSpacing)
            }
        } else if (position == 0) {
            outRect.set(0, itemSpacing, 0, itemSpacing)
        } else if (position == state.itemCount - 1) {
            outRect.set(0, 0, 0, bottomSpacing)
        } else {
            outRect.set(0, 0, 0, itemSpacing)
        }
    }
}
