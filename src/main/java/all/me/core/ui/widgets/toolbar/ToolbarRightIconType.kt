/*
 * Pairs each look of the toolbar's right-hand button with its drawable resource id, exposed as
 * iconRes. The set includes plus, refresh, search, overflow-dots, new-message and toggle icons,
 * some of them in highlighted and stroke-free forms.
 */
package all.me.core.ui.widgets.toolbar

import all.me.core.ui.Resources2

enum class ToolbarRightIconType(val iconRes: Int) {
    ICON_PLUS(Resources2.DrawableRes.ic_toolbar_right_plus),
    ICON_REFRESH(Resources2.DrawableRes.ic_toolbar_right_refresh),
    ICON_SEARCH_DEFAULT(Resources2.DrawableRes.ic_toolbar_right_search),
    ICON_THREE_DOTS(Resources2.DrawableRes.ic_toolbar_right_three_dots),
    ICON_NEW_MESSAGE(Resources2.DrawableRes.ic_toolbar_right_new_message),
    ICON_TOGGLE_ONE_DOT(Resources2.DrawableRes.ic_toolbar_right_toggle_one_dot),
    ICON_TOGGLE_FOUR_DOTS(Resources2.DrawableRes.ic_toolbar_right_toggle_four_dots),
    ICON_SEARCH_HIGHLIGHTED(Resources2.DrawableRes.ic_toolbar_right_search_highlighted),
    ICON_SEARCH_WITHOUT_STROKE(Resources2.DrawableRes.ic_toolbar_right_search_without_stroke),
    ICON_THREE_DOTS_WHITE_HIGHLIGHTED(Resources2.DrawableRes.ic_toolbar_right_three_dots_white_highlighted),
    ICON_THREE_DOTS_WHITE_WITHOUT_STROKE(Resources2.DrawableRes.ic_toolbar_right_three_dots_white_without_stroke),
    /**
     * Holds resource id 0, which Android never assigns, so this entry stands for no drawable.
     */
    ICON_UNDEFINED(0)
}
