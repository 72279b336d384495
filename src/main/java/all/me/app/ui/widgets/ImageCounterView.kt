/*
 * Shows a "current/total" counter as small padded text with a rounded background. Each property
 * setter rewrites the text only when its value actually changes. The orientation setter swaps the
 * orientation, so LEFT is stored as RIGHT and any other value as LEFT.
 */
package all.me.app.ui.widgets

import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.utils.ResourceUtils

import android.content.Context
import android.util.AttributeSet

class ImageCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedBackgroundTextView(context, attrs, defStyleAttr) {
    var current = 0
        set(value) {
            // Setting an unchanged value does not rewrite the text.
            if (field == value)
                return
            field = value
            updateBackground()
        }

    var total = 0
        set(value) {
            if (field == value)
                return
            field = value
            updateBackground()
        }
    companion object {}

    init {
        val padding = ResourceUtils.dpToPxInt(9)
        setPadding(padding, padding, padding, padding)
        textSize = 10f
        roundedBackgroundCornerRadius = ResourceUtils.dpToPx(8f)
    }

    private fun updateBackground() {
        // The text is rebuilt from both fields, so setting current to 2 with total 5 shows "2/5".
        text = "$current/$total"
    }

    override var orientation: OrientationHelper.Orientation
        get() = super.orientation
        set(value) {
        super.orientation = if (value == OrientationHelper.Orientation.LEFT) OrientationHelper.Orientation.RIGHT else OrientationHelper.Orientation.LEFT
    }
}
