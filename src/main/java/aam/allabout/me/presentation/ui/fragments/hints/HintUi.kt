/*
 * Describes one hint page: its 1-based position and the total count, plus color, title, optional
 * subtitle and image resource ids.
 */
package aam.allabout.me.presentation.ui.fragments.hints

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HintUi(
    val id: Int,
    val total: Int,
    @ColorRes val primaryColorRes: Int,
    @StringRes val hintTitleRes: Int,
    @StringRes val hintSubtitleRes: Int = 0,
    @DrawableRes val hintDrawableRes: Int
)
