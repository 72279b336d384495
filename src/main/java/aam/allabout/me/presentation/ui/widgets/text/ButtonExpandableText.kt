/*
 * Expandable text with a button label that collapses to four lines and animates over 100 ms, using
 * localized read-more and read-less strings.
 */
package aam.allabout.me.presentation.ui.widgets.text

import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import android.content.Context
import android.widget.TextView
import app.allabout.me.R

class ButtonExpandableText(textView: TextView, showMoreView: MeButtonOld) :
        ExpandableText(textView, showMoreView) {

    private val collapsedLines = 4

    private val animationDuration = 100L

    override fun getCollapsedLines(): Int = collapsedLines

    override fun getAnimationDuration(): Long = animationDuration

    override fun getExpandLabel(): String = LocaleUtils.getString(R.string.shop_ad_main_readmore)

    override fun getCollapseLabel(): String = LocaleUtils.getString(R.string.shop_ad_main_readless)

    /**
     * Screen width minus paddingCommon on both sides. With a 1080 px screen and 16 px padding,
     * text is measured at 1048 px.
     */
    override fun getAvailableWidth(context: Context): Int =
        ScreenUtils.getScreenWidth(context) - ResourceUtils.getDimenPixels(R.dimen.paddingCommon) * 2
}
