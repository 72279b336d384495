/*
 * Turns raw touches on a post view into single-tap, long-press and double-tap callbacks. onTouch
 * feeds each event to a GestureHelper built with this object as its listener, and the helper calls
 * back into the detector methods here. Each callback is optional and is skipped when null.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter

import all.me.app.ui.widgets.gesture.GestureHelper
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class PostGestureListener(
    context: Context,
    private var onSingleTap: (() -> Unit)? = null,
    private var onLongPress: (() -> Unit)? = null,
    private var onDoubleTap: (() -> Unit)? = null
) : GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private val detector = GestureHelper(context, this).apply {
        longPressTimeout = 100
    }


    /**
     * The helper's result is returned as-is and tells the view whether the touch was consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)

    /**
     * The single-tap callback is driven from onSingleTapUp; onSingleTapConfirmed below returns
     * false and does nothing.
     */
    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        onSingleTap?.invoke()
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean = false

    override fun onDown(e: MotionEvent?): Boolean = true

    override fun onShowPress(e: MotionEvent?) {}

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) =
        true

    override fun onLongPress(event: MotionEvent?) {
        onLongPress?.invoke()
    }

    /**
     * Reports a fling as handled only when both the start and end events are present.
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean = (e1 != null && e2 != null)

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        onDoubleTap?.invoke()
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean = false
}
