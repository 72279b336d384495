/*
 * Image button that switches between a linear and a grid layout type. The layout type goes through
 * a setter that ignores repeated values, swaps the drawable and notifies changeListener. The two
 * drawables come from styled attributes, and a click alternates the type between 0 and 2.
 */
package all.me.app.ui.widgets

import all.me.app.ui.AppResources
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.utils.ResourceUtils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

class MeListToggle @JvmOverloads constructor(context: Context,
                               attrs: AttributeSet? = null,
                               defStyleAttr: Int = 0)
    : SafeImageView(context, attrs, defStyleAttr) {
    companion object {}

    /**
     * Called with the new type after each real change, never for a repeated value.
     */
    var changeListener: ((Int) -> Unit)? = null;

    private var mGridDrawable: Drawable? = null
    private var mLinearDrawable: Drawable? = null

    // 0 is the linear type, 1 and 2 are grid types
    var layoutManagerType: Int = -1
        set(value) {
            if (field == value)
                return
            else
                field = value
            updateImage()
            changeListener?.invoke(value)
        }

    init {
        applyAttributes(attrs)
        // Type 0 goes to 2 and any other type goes back to 0, so 1 and -1 also go to 0.
        setOnClickListener { layoutManagerType = if (layoutManagerType == 0) 2 else 0 }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, AppResources.Styleables.MeListToggle)
            // -1 marks a missing attribute; that drawable then stays null and setImageDrawable
            // clears the image.
            val gridDrawable = a.getResourceId(AppResources.Styleables.MeListToggle_drawableGrid, -1)
            val linearDrawaboe = a.getResourceId(AppResources.Styleables.MeListToggle_drawableLinear, -1)
            if (gridDrawable != -1)
                mGridDrawable = ResourceUtils.getDrawable(gridDrawable)
            if (linearDrawaboe != -1)
                mLinearDrawable = ResourceUtils.getDrawable(linearDrawaboe)
            a.recycle()
        }
    }

    /**
     * Both grid types report GRID_STATE, and the unset -1 reports LINEAR_STATE.
     */
    override fun getContentDescription(): CharSequence {
        return when (layoutManagerType) {
            0 -> "LINEAR_STATE"
            1 -> "GRID_STATE"
            2 -> "GRID_STATE"
            else -> "LINEAR_STATE"
        }
    }

    private fun updateImage() {
        // Any type other than 0, including -1, shows the grid drawable.
        if (layoutManagerType == 0)
            setImageDrawable(mLinearDrawable)
        else
            setImageDrawable(mGridDrawable)
    }
}
