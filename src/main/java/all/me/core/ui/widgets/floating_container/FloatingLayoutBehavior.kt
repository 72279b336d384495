package all.me.core.ui.widgets.floating_container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behavior that reports, besides slides and state changes, every state update:
 * when the user lets go of a dragged sheet it reports STATE_FORCE_SCROLLING (6) so the owner
 * can choose where the sheet settles.
 */
class FloatingLayoutBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface BottomSheetCallback {
        fun onSlide(bottomSheet: View, slideOffset: Float)

        fun onStateChanged(bottomSheet: View, newState: Int)

        fun onStateUpdated(bottomSheet: View, newState: Int)
    }

    private var callback: BottomSheetCallback? = null
    private var lastState = STATE_COLLAPSED

    init {
        // Every owner hides its sheet in the end (FloatingFragment.onHidden sets STATE_HIDDEN).
        isHideable = true
        super.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callback?.onSlide(bottomSheet, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                callback?.onStateChanged(bottomSheet, newState)
                val released = lastState == STATE_DRAGGING && newState == STATE_SETTLING
                lastState = newState
                callback?.onStateUpdated(bottomSheet, if (released) STATE_FORCE_SCROLLING else newState)
            }
        })
    }

    fun setBottomSheetCallback(callback: BottomSheetCallback?) {
        this.callback = callback
    }

    /**
     * Moves the sheet to state, animated once the sheet is laid out.
     */
    fun settleToState(sheet: View?, state: Int) {
        if (sheet == null) return
        this.state = state
    }

    companion object {
        const val STATE_FORCE_SCROLLING = 6

        @Suppress("UNCHECKED_CAST")
        fun from(view: View?): FloatingLayoutBehavior<View>? =
            ((view?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? FloatingLayoutBehavior<View>)
    }
}
