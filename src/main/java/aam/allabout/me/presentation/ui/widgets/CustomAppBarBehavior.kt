/*
 * Keeps a fling from driving the app bar once it has reached either end. Both nested-scroll
 * callbacks first let the base behavior move the bar. They then pass the vertical delta to
 * handleScroll, which reads the resulting offset and stops the non-touch nested scroll on the
 * scrolling target.
 */
package aam.allabout.me.presentation.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout

class CustomAppBarBehavior(context: Context? = null, attrs: AttributeSet? = null) : AppBarLayout.Behavior(context, attrs) {

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int,
                                dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Only the part of the scroll the target could not consume is checked here, so stopping
        // happens once the content itself can move no further.
        handleScroll(dyUnconsumed, child, target, type)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int,
                                   consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Runs after super, so topAndBottomOffset already includes this pre-scroll step when the
        // edge is tested.
        handleScroll(dy, child, target, type)
    }

    private fun handleScroll(dy: Int, child: AppBarLayout, target: View, type: Int) {
        // type 1 is a non-touch (fling) nested scroll
        if (type == 1) {
            val currentOffset = topAndBottomOffset
            // Offset 0 is fully expanded and -totalScrollRange is fully collapsed. ViewCompat.stopNestedScroll runs only
            // when a fling keeps pushing past either edge.
            if (dy < 0 && currentOffset == 0) {
                ViewCompat.stopNestedScroll(target, 1)
            } else if (dy > 0 && currentOffset == -child.totalScrollRange) {
                ViewCompat.stopNestedScroll(target, 1)
            }
        }
    }
}
