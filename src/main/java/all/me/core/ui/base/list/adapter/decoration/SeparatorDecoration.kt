/*
 * RecyclerView decoration that draws one drawable beneath an item when that item and the next
 * visible child both have view types in targetViewTypes. With a null drawable it draws nothing.
 */
package all.me.core.ui.base.list.adapter.decoration

import all.me.core.utils.ResourceUtils
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * separatorHeight, 80dp in pixels by default, becomes the separator's left edge.
 */
class SeparatorDecoration(private val drawable: Drawable?, private val targetViewTypes: Array<Int>, private val separatorHeight : Int = ResourceUtils.dpToPxInt(80)) : RecyclerView.ItemDecoration() {

    /**
     * Reused on every draw, so no new Rect is created per frame.
     */
    private val bounds = Rect()

    // Draws a separator below every item of a target view type that is followed by another one.
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        if (drawable != null) {
            canvas.save()
            for (i in 0 until parent.childCount) {
                val view = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(view)
                // Children without an adapter position, such as ones being removed, are skipped.
                if (pos == RecyclerView.NO_POSITION) {
                    continue
                }

                // Null when there is no adapter, and contains(null) is false, so nothing is drawn.
                val type = parent.adapter?.getItemViewType(pos)

                if (targetViewTypes.contains(type)) {
                    // The next child in layout order, which is the item directly after this one on
                    // screen.
                    val posNext = parent.getChildAdapterPosition(parent.getChildAt(i + 1))
                    if (posNext == RecyclerView.NO_POSITION) {
                        continue
                    }
                    val typeNext = parent.adapter?.getItemViewType(posNext)
                    if (targetViewTypes.contains(typeNext)) {
                        drawSeparator(parent, view, separatorHeight, parent.width, canvas)
                    }
                }
            }
            canvas.restore()
        }
    }

    /**
     * Spans horizontally from start to end.
     */
    private fun drawSeparator(parent: RecyclerView, child: View, start: Int, end: Int, canvas: Canvas) {
        if (drawable != null) {
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the separator attached to items that are being animated.
            val bottom = bounds.bottom + Math.round(child.translationY)
            // The drawable's intrinsic height sets its thickness, so a bottom of 300 with height 2
            // draws from 298 to 300.
            val top = bottom - drawable.intrinsicHeight
            val left = start
            val right = end

            drawable.setBounds(left, top, right, bottom)
            drawable.draw(canvas)
        }
    }
}
