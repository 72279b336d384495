/*
 * Applies a fixed text style to a TextView through apply, and optional sizes through applyLayout.
 * Each null argument leaves that property as it is.
 */
package all.me.core.ui.widgets.buttons

import all.me.core.ui.R
import all.me.core.utils.ResourceUtils
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

class TextViewStyler(
    private val view: TextView,
    private val gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
    private val clickable: Boolean = true,
    private val fontStyle: Int = R.font.font_medium,
    private val maxLines: Int = 1
) {
    @Suppress("DEPRECATION")
    fun apply() {
        view.gravity = gravity
        view.isClickable = clickable
        view.maxLines = maxLines
        view.ellipsize = TextUtils.TruncateAt.END
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clears the view's state list animator, a property available from API 21.
            view.stateListAnimator = null
        }

        view.typeface = ResourceUtils.getFont(fontStyle)
    }

    fun applyLayout(height: Int? = null, textSize: Float? = null, padding: IntArray? = null, drawablePadding: Int?=null) {
        // The height is set only when the view already has layout params, and assigning them back
        // makes the view lay out again.
        height?.let { newHeight ->
            view.layoutParams?.let { params ->
                params.height = newHeight
                view.layoutParams = params
            }
        }
        // Text size is in pixels. Padding is read as left, top, right and bottom, so it needs at
        // least four entries.
        textSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        padding?.let { view.setPadding(it[0], it[1], it[2], it[3]) }
        drawablePadding?.let { view.compoundDrawablePadding = it }
    }
}
