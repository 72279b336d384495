/*
 * Staggered grid layout manager whose children all carry its nested LayoutParams type. Each
 * generate method builds or wraps one. checkLayoutParams refuses any other type, so RecyclerView
 * passes foreign params back through generateLayoutParams to convert them.
 */
package all.me.core.ui.base.list.adapter.managers.staggered

import all.me.core.ui.base.list.adapter.BaseAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The staggered grid of the list screens. Its items carry MeStaggeredGridLayoutManager.LayoutParams,
 * which the adapter checks to stretch full-width items over all spans.
 */
class MeStaggeredGridLayoutManager(spanCount: Int, orientation: Int, adapter: BaseAdapter<*>) :
        StaggeredGridLayoutManager(spanCount, orientation) {

    /**
     * Wraps the base defaults, so views with no params also get the nested type.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
            LayoutParams(super.generateDefaultLayoutParams())

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams =
            LayoutParams(c, attrs)

    /**
     * The smart cast picks the margin-keeping constructor. Other params have no margins to lose.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
            if (lp is ViewGroup.MarginLayoutParams) LayoutParams(lp) else LayoutParams(lp)

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean = lp is LayoutParams

    /**
     * Adds no fields. The type only marks params made by this manager, which is what
     * checkLayoutParams tests for.
     */
    class LayoutParams : StaggeredGridLayoutManager.LayoutParams {
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
