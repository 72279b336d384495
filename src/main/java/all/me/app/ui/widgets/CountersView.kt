/*
 * Acts as a transparent touch layer that forwards every touch event to its sibling views, skipping
 * itself and MePager, and consumes the event itself. A GestureHelper watches the same stream. A
 * long press, after a short 84 ms timeout, sends siblings a cancel. A single tap sends a cancel
 * and then clicks the first child under the finger. This view's own children get no touch events,
 * only performClick from a tap.
 */
package all.me.app.ui.widgets

import all.me.core.ui.widgets.MePager
import all.me.app.ui.widgets.gesture.GestureHelper

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

/**
 *  View-proxy for touches: this view dispatches any touch event to siblings (View.dispatchTouchEvent)
 *  except itself and [MePager];
 *  also makes a child click, if a simple tap event is handled (similar RecyclerView onclick)
 */

class CountersView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0):
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created once in init with the gesture callbacks and used for every dispatched event.
     */
    private val mGestureHelper: GestureHelper

    /**
     * The getter builds a new listener on each read, and it is read only once, in init.
     */
    private val touchListener
        get() = object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down lets the detector keep tracking the rest of the gesture.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent?) {
                if (e != null) {
                    dispatchCancelToSiblings(e)
                }
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                if (e != null) {
                    dispatchCancelToSiblings(e)
                    clickChildAt(e)
                }
                return true
            }
        }

    init {
        mGestureHelper = GestureHelper(context, touchListener)
        mGestureHelper.setLongPressTimeout(84L)
    }

    /**
     * Always returns true, so the parent treats the event as consumed here even when no sibling
     * handled it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            mGestureHelper.onTouchEvent(ev)
            dispatchToSiblings(ev)
        }
        return true
    }

    private fun clickChildAt(e: MotionEvent) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (isPointInside(child, e)) {
                // Only the first matching child in index order is clicked.
                child.performClick()
                break
            }
        }
    }

    private fun dispatchToSiblings(e: MotionEvent) {
        val parent: ViewGroup = parent as? ViewGroup ?: return
        for (index in 0 until parent.childCount) {
            val childAt = parent.getChildAt(index)

            // Skipping itself stops dispatch from recursing back into this view.
            if (childAt !== this && childAt !is MePager) {
                childAt.dispatchTouchEvent(e)
            }
        }
    }

    private fun dispatchCancelToSiblings(e: MotionEvent) {
        // A copy is changed to ACTION_CANCEL so the caller's event stays unchanged, and the copy
        // is recycled once dispatched.
        val originCopy = MotionEvent.obtain(e)
        originCopy.action = MotionEvent.ACTION_CANCEL;
        dispatchToSiblings(originCopy)
        originCopy.recycle()
    }

    private fun isPointInside(child: View, e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()
        // Left and top edges count as inside, right and bottom edges do not.
        return x >= child.left && x < child.right && y >= child.top && y < child.bottom
    }

    companion object
}
