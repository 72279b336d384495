/*
 * Holds the checked and enabled flags of an action button and maps them, through a StateType, to
 * an icon resource and to resolved colours. The update methods change a flag only when the new
 * value differs and return whether it changed, which lets the buttons skip redundant redraws.
 * Every getter checks disabled first, then checked, then falls back to the normal case, so a
 * disabled button ignores its checked flag. Colours go through ResourceUtils on each read, so
 * callers get colour values, not resource ids.
 */
package all.me.app.ui.widgets.buttons

import all.me.core.ui.Resources2
import all.me.core.utils.ResourceUtils

class StateHelper(private val type: StateType) {
    /**
     * Starts unchecked and enabled, and the buttons paint this initial state from their
     * constructors.
     */
    var checked = false
        private set
    var enabled = true
        private set

    /**
     * Returns true only on an actual change. For example, calling updateChecked(true) twice
     * returns true, then false.
     */
    fun updateChecked(value: Boolean): Boolean =
        if (checked != value) {
            checked = value
            true
        } else {
            false
        }

    fun updateEnabled(value: Boolean): Boolean =
        if (enabled != value) {
            enabled = value
            true
        } else {
            false
        }

    /**
     * Returns a drawable resource id, not a drawable. For SAVE every case yields 0.
     */
    val icon: Int
        get() = when {
            !enabled -> type.disabledIcon
            checked -> type.checkedIcon
            else -> type.normalIcon
        }
    /**
     * Nothing is cached, so each read resolves the colour through ResourceUtils again.
     */
    val textColor: Int
        get() = when {
            !enabled -> ResourceUtils.getColor(type.checkedTextColor)
            checked -> ResourceUtils.getColor(type.defaultBackgroundColor)
            else -> ResourceUtils.getColor(type.defaultTextColor)
        }
    val backgroundColor: Int
        get() = when {
            !enabled -> ResourceUtils.getColor(type.disabledBackgroundColor)
            checked -> ResourceUtils.getColor(type.disabledTextColor)
            else -> ResourceUtils.getColor(type.checkedBackgroundColor)
        }

    /**
     * Each constant fixes six colour resource ids and three drawable ids. A new state type must
     * supply all nine, using 0 where no icon is wanted, as SAVE does.
     */
    enum class StateType(
        val defaultTextColor: Int,
        val defaultBackgroundColor: Int,
        val checkedTextColor: Int,
        val checkedBackgroundColor: Int,
        val disabledTextColor: Int,
        val disabledBackgroundColor: Int,
        val normalIcon: Int,
        val checkedIcon: Int,
        val disabledIcon: Int
    ) {
        LIKE(
            defaultTextColor = Resources2.ColorRes.regular_80,
            defaultBackgroundColor = Resources2.ColorRes.common,
            checkedTextColor = Resources2.ColorRes.regular_15,
            checkedBackgroundColor = Resources2.ColorRes.common_15,
            disabledTextColor = Resources2.ColorRes.common_15,
            disabledBackgroundColor = Resources2.ColorRes.regular_6,
            normalIcon = Resources2.DrawableRes.shape_7,
            checkedIcon = Resources2.DrawableRes.shape_4,
            disabledIcon = Resources2.DrawableRes.shape_7_disabled
        ),
        COMMENT(
            defaultTextColor = Resources2.ColorRes.regular_80,
            defaultBackgroundColor = Resources2.ColorRes.regular_80,
            checkedTextColor = Resources2.ColorRes.regular_15,
            checkedBackgroundColor = Resources2.ColorRes.secondary_15,
            disabledTextColor = Resources2.ColorRes.secondary_15,
            disabledBackgroundColor = Resources2.ColorRes.regular_6,
            normalIcon = Resources2.DrawableRes.shape_6,
            checkedIcon = Resources2.DrawableRes.shape_6,
            disabledIcon = Resources2.DrawableRes.shape_8_disabled
        ),
        SAVE(
            defaultTextColor = Resources2.ColorRes.regular_80,
            defaultBackgroundColor = Resources2.ColorRes.secondary_80,
            checkedTextColor = Resources2.ColorRes.regular_15,
            checkedBackgroundColor = Resources2.ColorRes.regular_6,
            disabledTextColor = Resources2.ColorRes.regular_6,
            disabledBackgroundColor = Resources2.ColorRes.regular_6,
            normalIcon = 0,
            checkedIcon = 0,
            disabledIcon = 0
        ),
        /**
         * The checked and disabled states both use ic_share_red, so only the normal state shows
         * ic_share.
         */
        SHARE(
            defaultTextColor = Resources2.ColorRes.regular_80,
            defaultBackgroundColor = Resources2.ColorRes.primary,
            checkedTextColor = Resources2.ColorRes.regular_15,
            checkedBackgroundColor = Resources2.ColorRes.common_15,
            disabledTextColor = Resources2.ColorRes.common,
            disabledBackgroundColor = Resources2.ColorRes.regular_6,
            normalIcon = Resources2.DrawableRes.ic_share,
            checkedIcon = Resources2.DrawableRes.ic_share_red,
            disabledIcon = Resources2.DrawableRes.ic_share_red
        )
    }
}
