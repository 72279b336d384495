/*
 * Adds item offsets for a two-column category grid. Even layout positions get half the spacing on
 * the right and odd ones get half on the left, so the gap between the columns totals one spacing.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dimen

class CategorySpacingDecoration(context: Context, spacingDp: Int) : RecyclerView.ItemDecoration() {

    /**
     * Kept in the unit dimen returns (pixels); all offsets below are derived from it.
     */
    private val spacing = context.dimen(spacingDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val position = parent.getChildLayoutPosition(view)

        if (position == RecyclerView.NO_POSITION) return

        // The first row, positions 0 and 1, gets three times the top spacing. For example, with
        // spacing 8 px, position 0 gets (0, 24, 4, 8) and position 3 gets (4, 8, 0, 8).
        val paddingTop = if (position in 0..1) spacing * 3 else spacing

        if (position % 2 == 0) {
            outRect.set(0, paddingTop, spacing / 2, spacing)
        } else {
            outRect.set(spacing / 2, paddingTop, 0, spacing)
        }
    }
}
