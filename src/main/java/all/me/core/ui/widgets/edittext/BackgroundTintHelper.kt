/*
 * Pairs a shared base color with a red or blue tint color.
 */
package all.me.core.ui.widgets.edittext

import all.me.core.ui.R

class BackgroundTintHelper {
    enum class Tint(val baseColor:Int = R.color.regular_50, val tintColor:Int){
        RED(tintColor = R.color.common),
        BLUE(tintColor = R.color.secondary),
    }
}
