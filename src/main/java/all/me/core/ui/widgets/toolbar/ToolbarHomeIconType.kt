/*
 * Pairs each look of the toolbar home button with the drawable resource id read through iconRes.
 */
package all.me.core.ui.widgets.toolbar

import all.me.core.ui.Resources2

enum class ToolbarHomeIconType(val iconRes: Int) {
    ICON_BACK_DEFAULT(Resources2.DrawableRes.ic_toolbar_home_back),
    ICON_CLOSE_DEFAULT(Resources2.DrawableRes.ic_toolbar_home_close),
    ICON_SEARCH_DEFAULT(Resources2.DrawableRes.ic_toolbar_home_search),
    ICON_BACK_HIGHLIGHTED(Resources2.DrawableRes.ic_toolbar_home_back_highlighted),
    ICON_BACK_WITHOUT_STROKE(Resources2.DrawableRes.ic_toolbar_home_back_without_stroke),
    ICON_MENU_HIGHLIGHTED(Resources2.DrawableRes.ic_toolbar_home_menu_highlighted),
    ICON_MENU_WITHOUT_STROKE(Resources2.DrawableRes.ic_toolbar_home_menu_without_stroke),
    ICON_CLOSE_HIGHLIGHTED(Resources2.DrawableRes.ic_toolbar_home_close_highlighted),
    /**
     * Carries 0 instead of a drawable. Zero is never a valid Android resource id, so this entry
     * has no icon.
     */
    ICON_UNDEFINED(0)
}
