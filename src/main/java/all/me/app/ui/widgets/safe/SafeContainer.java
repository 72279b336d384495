/*
 * A toro Container that, once onAction is called, takes over the very next touch gesture before
 * its children see it, then returns to the parent's normal intercept logic; it also drops its
 * adapter when detached from the window.
 */
package all.me.app.ui.widgets.safe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import all.me.core.ui.widgets.Callback;

import im.ene.toro.widget.Container;

@Deprecated
public class SafeContainer extends Container implements Callback {

    /**
     * Set by onAction and consumed by the next onInterceptTouchEvent call.
     */
    private boolean skipNextIntercept;

    public SafeContainer(Context context) {
        super(context);
    }

    public SafeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // One-shot: the flag is cleared so only the first event after onAction is intercepted.
        if (skipNextIntercept) {
            skipNextIntercept = false;
            return true;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAction() {
        skipNextIntercept = true;
    }

}
