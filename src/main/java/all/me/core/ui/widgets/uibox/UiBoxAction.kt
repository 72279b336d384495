/*
 * Holds a menu row's text, icon and color resources plus its owning item.
 */
package all.me.core.ui.widgets.uibox

import all.me.core.ui.R
import androidx.annotation.ColorRes

data class UiBoxAction(
    val textRes: Int,
    val drawableRes: Int,
    @ColorRes val textColorRes: Int = R.color.regular
) {
    @Suppress("LateinitUsage")
    lateinit var item: UiBoxItem
}
