/*
 * Constraint layout that turns a raw touch-up event into a click on its home item or its
 * right-menu item when the touch falls inside that child. The home item is tested first, so it
 * wins where the two overlap.
 */
package all.me.core.ui.widgets.toolbar

import all.me.core.ui.Resources2
import all.me.core.utils.ScreenUtils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class PerformClickToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only a single-pointer ACTION_UP is handled. Any other event, or a touch outside both items,
     * returns false so the caller can handle it.
     */
    fun performClickOnItem(event: MotionEvent): Boolean {
        if (event.pointerCount != 1) {
            return false
        }
        if (event.action != MotionEvent.ACTION_UP) {
            return false
        }
        findViewById<android.view.View>(Resources2.Id.toolbarHomeItem)?.apply {
            if (isTouchInside(this, event)) {
                performClick()

                return true
            }
        }
        findViewById<android.view.View>(Resources2.Id.toolbarRightMenuItem)?.apply {
            if (isTouchInside(this, event)) {
                performClick()

                return true
            }
        }

        return false
    }

    private fun isTouchInside(view: android.view.View, event: MotionEvent): Boolean {
        // The event's y is reduced by the status bar height before it is compared with the child's
        // position, and the bounds are inclusive. For example, with a 24px bar, y=80 is tested as
        // 56 against view.y through view.y + height.
        return event.x >= view.x && event.x <= view.x + view.width && event.y - ScreenUtils.getStatusBarHeight(view.context) >= view.y && event.y - ScreenUtils.getStatusBarHeight(view.context) <= view.y + view.height
    }
}
