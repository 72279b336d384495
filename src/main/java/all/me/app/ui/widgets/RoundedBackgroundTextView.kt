/*
 * A text view that paints its own rounded gradient background from a color, a corner radius and an
 * orientation, which come from XML attributes or are set in code. The background is rebuilt only
 * when an orientation is supplied, either by the orientation attribute or by the orientation
 * setter.
 */
package all.me.app.ui.widgets

import all.me.app.ui.AppResources
import all.me.core.ui.widgets.buttons.OrientationHelper
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.utils.ResourceUtils
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt

open class RoundedBackgroundTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SafeTextView(context, attrs, defStyleAttr) {
    private val orientationHelper = OrientationHelper()

    @ColorInt
    private var backgroundColor = ResourceUtils.getColor(AppResources.Colors.primary_alpha_75)
    protected var roundedBackgroundCornerRadius: Float = 0f

    init {
        setTextColor(ResourceUtils.getColor(AppResources.Colors.regular))
        attrs?.let { readAttributes(it) }
    }

    private fun readAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, AppResources.Styleables.RoundedBackgroundTextView).apply {
            backgroundColor = getColor(
                AppResources.Styleables.RoundedBackgroundTextView_roundedBackgroundColor, backgroundColor
            )
            roundedBackgroundCornerRadius = getDimension(
                AppResources.Styleables.RoundedBackgroundTextView_roundedBackgroundCornerRadius, 0f
            )
            val orientationIndex = getInteger(
                AppResources.Styleables.RoundedBackgroundTextView_roundedBackgroundOrientation, -1
            )
            // A missing orientation attribute reads as -1, and then no background is built here,
            // so the view keeps whatever background it already has.
            if (orientationIndex != -1) {
                orientationHelper.setOrientationFromIndex(orientationIndex)
                updateBackground()
            }
            recycle()
        }
    }

    open var orientation: OrientationHelper.Orientation
        get() = orientationHelper.getOrientation()
        set(value) {
            // Rebuilds the background only when updateOrientation returns true.
            if (orientationHelper.updateOrientation(value)) updateBackground()
        }


    private fun updateBackground() {
        background = orientationHelper.createGradient(backgroundColor, radius = roundedBackgroundCornerRadius)
    }

}
