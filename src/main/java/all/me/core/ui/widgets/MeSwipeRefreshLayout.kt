/*
 * Swipe-to-refresh container that leaves touches to its children in two cases: once a child calls
 * requestDisallowInterceptTouchEvent, until that gesture ends, and once the finger moves
 * horizontally past the touch slop. refreshes() turns refresh gestures into an RxJava stream.
 */
package all.me.core.ui.widgets

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import io.reactivex.Observable
import kotlin.math.abs

class MeSwipeRefreshLayout : SwipeRefreshLayout {

    private var disallowIntercept: Boolean = false
    private var touchDownX: Float = 0f
    private var touchSlop = 0
    private var isDragging = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop
    }

    /**
     * Emits on every pull-to-refresh gesture; the refresh listener is set on subscribe and cleared
     * on dispose.
     */
    fun refreshes(): Observable<Any> = Observable.create { emitter ->
        setOnRefreshListener { emitter.onNext(Unit) }
        emitter.setCancellable { setOnRefreshListener(null) }
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        this.disallowIntercept = disallowIntercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The flag is cleared on ACTION_UP or ACTION_CANCEL, so the next gesture starts with
        // interception allowed again.
        if (disallowIntercept) {
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                disallowIntercept = false
            }
            return false
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Horizontal drags beyond the touch slop are left to the children
                val x = ev.x
                val dx = abs(x - touchDownX)
                // isDragging keeps this decision for the rest of the gesture, until the next
                // ACTION_DOWN resets it. With a slop of 8 px, a move from x=100 to x=109 gives dx
                // 9 and hands the gesture to the children, even if the finger later moves back.
                if (isDragging || dx > touchSlop) {
                    isDragging = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
