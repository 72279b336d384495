/*
 * Lets a touch on the app bar also drive a RecyclerView. A touch down on the bar stops a list that
 * is still scrolling. Lifting the finger stops the bar's own fling scroller and then flings the
 * list with the drag's vertical velocity. The list is attached only through setRecyclerView, and
 * until then onTouchEvent leaves everything to the base behavior.
 */
package all.me.core.ui.widgets.behavior

import all.me.core.ui.widgets.Callback
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class SmoothAppBarBehavior : AppBarLayout.Behavior() {

    private var velocityTracker: VelocityTracker? = null
    private var scroller: OverScroller? = null
    private var recyclerView: RecyclerView? = null
    private var activePointerId = INVALID_POINTER

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        val value = super.onInterceptTouchEvent(parent, child, ev)
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                ensureVelocityTracker()
                // This runs after the base behavior has handled the event. A list that is
                // mid-scroll is told through onAction and then stopped, so a touch on the bar does
                // not leave it moving.
                if (recyclerView != null && recyclerView is Callback && recyclerView!!.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    (recyclerView as Callback).onAction()
                    recyclerView!!.stopScroll()
                }
                activePointerId = ev.getPointerId(0)
            }
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
                activePointerId = INVALID_POINTER
            }
        }
        return value
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        var value = super.onTouchEvent(parent, child, ev)
        if (recyclerView == null) return value
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                ensureVelocityTracker()
                activePointerId = ev.getPointerId(0)
            }
            MotionEvent.ACTION_UP -> {
                stopOverScroller()
                // The bar's fling is stopped first so the bar and the list do not move at the same
                // time. The list then gets the velocity of the events tracked since touch down.
                recyclerView?.fling(0, computeFlingVelocity(ev))
            }
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
                activePointerId = INVALID_POINTER
            }
        }

        // After a cancel the tracker is already null, so the event is dropped.
        velocityTracker?.addMovement(ev)
        return value
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float): Boolean {
        stopOverScroller()
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    fun setRecyclerView(rv: RecyclerView?) {
        recyclerView = rv
    }

    private fun ensureVelocityTracker() {
        velocityTracker = velocityTracker ?: VelocityTracker.obtain()
    }


    /**
     * computeCurrentVelocity(1000) gives pixels per second, and the result is negated. A finger
     * moving down at 1200 px/s gives -1200, a fling toward the list's top. With no tracker the
     * result is 0.
     */
    private fun computeFlingVelocity(ev: MotionEvent): Int {
        return velocityTracker?.let {
            it.addMovement(ev)
            it.computeCurrentVelocity(1000)
            -it.getYVelocity(activePointerId).toInt()
        } ?: 0
    }

    // Stops the base behavior's private fling scroller, looked up by reflection
    private fun stopOverScroller() {
        if(scroller == null){
            // The lookup repeats until the field holds an OverScroller. It reads a field named
            // scroller declared three classes above this one, and getDeclaredField throws
            // NoSuchFieldException if that class has no such field.
            val cls = javaClass.superclass.superclass.superclass
            val fieldScroller = cls.getDeclaredField("scroller")
            fieldScroller.isAccessible = true
            scroller = fieldScroller.get(this) as? OverScroller
        }
        scroller?.forceFinished(true)
    }

    companion object {
        private const val INVALID_POINTER = -1
    }
}
