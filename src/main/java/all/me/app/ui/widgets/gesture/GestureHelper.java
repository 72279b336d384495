package all.me.app.ui.widgets.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A GestureDetector whose long-press timeout can be set. The long press is timed here; the
 * detector handles the other gestures and gets a cancel instead of the up after a long press.
 */
public class GestureHelper {

    private final GestureDetector detector;
    private final GestureDetector.OnGestureListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlopSquare;
    private long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private MotionEvent downEvent;
    private boolean longPressed;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (downEvent != null) {
                longPressed = true;
                listener.onLongPress(downEvent);
            }
        }
    };

    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, listener);
        detector.setIsLongpressEnabled(false);
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquare = touchSlop * touchSlop;
    }

    public long getLongPressTimeout() {
        return longPressTimeout;
    }

    public void setLongPressTimeout(long longPressTimeout) {
        this.longPressTimeout = longPressTimeout;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelLongPress();
                longPressed = false;
                downEvent = MotionEvent.obtain(event);
                handler.postDelayed(longPress, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downEvent != null) {
                    float dx = event.getX() - downEvent.getX();
                    float dy = event.getY() - downEvent.getY();
                    if (dx * dx + dy * dy > touchSlopSquare) {
                        cancelLongPress();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                cancelLongPress();
                if (longPressed) {
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    detector.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                cancelLongPress();
                break;
            default:
                break;
        }
        return detector.onTouchEvent(event);
    }

    private void cancelLongPress() {
        handler.removeCallbacks(longPress);
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }
}
