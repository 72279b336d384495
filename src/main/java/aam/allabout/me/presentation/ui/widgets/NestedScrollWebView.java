/*
 * Lets a WebView scroll inside a nested scrolling parent by sharing each vertical drag with that
 * parent through NestedScrollingChildHelper. onTouchEvent starts a nested scroll on down. On each
 * move it offers the delta to the parent first, lets the WebView scroll, and when dragging toward
 * the top passes any part the page cannot take back to the parent. It ends the nested scroll on
 * up, cancel or a second pointer. lastTouchY and nestedOffsetY carry state between events of one
 * gesture, so the view's movement in the window is removed from the touch deltas and the event
 * coordinates passed on stay consistent.
 */
package aam.allabout.me.presentation.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * A {@link android.webkit.WebView} that supports nested scrolling as a child of a nested
 * scrolling component
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Keeps the nested scroll state; every NestedScrollingChild method below delegates to it.
     */
    private NestedScrollingChildHelper scrollingHelper;

    /**
     * Position of most recent touch event
     **/
    private int lastTouchY;

    /**
     * Accumulate scroll offset in consecutive scroll events
     */
    private int nestedOffsetY;

    // Reusable array for collecting the offset in window from dispatchNestedPreScroll(...) and dispatchNestedScroll(...)
    private final int[] scrollOffset = new int[2];

    // Reusable array for collecting consumed scroll distances from dispatchNestedPreScroll(...)
    private final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(Context context) {
        super(context);
        initScrollingHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollingHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollingHelper();
    }

    private void initScrollingHelper() {
        this.scrollingHelper = new NestedScrollingChildHelper(this);
        // The helper must be assigned first, because this override dereferences it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            // Clears the offset left by the previous gesture before it is applied to the new one.
            nestedOffsetY = 0;
        }
        // Raw Y is kept before the offset is added, because lastTouchY is compared in unshifted
        // coordinates.
        int currentTouchY = (int) event.getY();
        // Shifts the incoming event by everything the view has moved so far in this gesture, so
        // the WebView sees a steady coordinate frame.
        event.offsetLocation(0, nestedOffsetY);

        // Copy that MOVE can shift further; it is recycled at the end of every call.
        MotionEvent currentTouchEvent = MotionEvent.obtain(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = currentTouchY;

                startNestedScroll(View.SCROLL_AXIS_VERTICAL);

                result = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved up; for example, last 500 and current 520 give
                // -20, a drag toward the page top.
                int deltaY = lastTouchY - currentTouchY;

                // Start with nested pre scrolling
                if (dispatchNestedPreScroll(
                        0,
                        deltaY,
                        scrollConsumed,
                        scrollOffset
                )) {
                    // The parent took part of the drag: if it consumed -8 of -20, then -12 remains
                    // for the WebView.
                    deltaY -= scrollConsumed[1];
                    currentTouchEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // Used only to estimate how much of an upward scroll the page can take before
                // reaching its top.
                int oldY = getScrollY();
                int scrolledDeltaX = 0;  // The amount of scrolled horizontally.

                // Remember the touch position, corrected by the offset in window
                lastTouchY = currentTouchY - scrollOffset[1];

                // Then do the scrolling
                if (deltaY < 0) {
                    // Example: scrollY 5 and deltaY -12 give newScrollY 0, so dyConsumed is -5 and
                    // dyUnconsumed -7 goes to the parent. A positive delta never reaches this
                    // post-scroll dispatch.
                    int newScrollY = Math.max(0, oldY + deltaY);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = deltaY - dyConsumed;

                    if (dispatchNestedScroll(
                            scrolledDeltaX,
                            dyConsumed,
                            0,
                            dyUnconsumed,
                            scrollOffset
                    )) {
                        // The parent moved this view in the window; that shift is taken off the
                        // next delta so it is not read as finger movement.
                        lastTouchY -= scrollOffset[1];
                        currentTouchEvent.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                }

                // The WebView scrolls itself from the shifted copy, not from the original event.
                result = super.onTouchEvent(currentTouchEvent);
                break;

            // Actions not listed here, such as ACTION_POINTER_UP, are not passed to super and
            // return false.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
        }
        // Only the copy is recycled; the original event belongs to the caller.
        currentTouchEvent.recycle();
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The helper stores the flag; while it is false, the helper's start and dispatch calls do
        // nothing and return false.
        scrollingHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollingHelper.isNestedScrollingEnabled() ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean startNestedScroll(int axes) {
        // Returns whether a parent accepted the vertical nested scroll; later dispatches go to
        // that parent.
        return scrollingHelper.startNestedScroll(axes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopNestedScroll() {
        scrollingHelper.stopNestedScroll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasNestedScrollingParent() {
        return scrollingHelper.hasNestedScrollingParent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedScroll(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int[] offsetInWindow
    ) {
        // The helper reports whether the parent took part and fills offsetInWindow with how far
        // this view moved.
        return scrollingHelper.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedPreScroll(
            int dx,
            int dy,
            int[] consumed,
            int[] offsetInWindow
    ) {
        // On true, consumed holds the parent's share of dx and dy; onTouchEvent subtracts the y
        // share.
        return scrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedFling(
            float velocityX,
            float velocityY,
            boolean consumed
    ) {
        // onTouchEvent never calls the fling methods; they only serve callers outside this class.
        return scrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
