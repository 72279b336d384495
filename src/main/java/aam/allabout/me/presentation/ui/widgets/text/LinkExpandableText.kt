/*
 * Expandable text with a link-style label that collapses to three lines and animates over 200 ms,
 * using localized show-all and collapse strings.
 */
package aam.allabout.me.presentation.ui.widgets.text

import all.me.core.locale.LocaleUtils
import all.me.core.utils.ResourceUtils
import all.me.core.utils.ScreenUtils
import android.content.Context
import android.widget.TextView
import app.allabout.me.R

class LinkExpandableText(textView: TextView, showMoreView: TextView) :
        ExpandableText(textView, showMoreView) {

    private val collapsedLines = 3

    private val animationDuration = 200L

    override fun getCollapsedLines(): Int = collapsedLines

    override fun getAnimationDuration(): Long = animationDuration

    override fun getExpandLabel(): String = LocaleUtils.getString(R.string.post_text_link_show_all)

    override fun getCollapseLabel(): String = LocaleUtils.getString(R.string.shop_review_collapse)

    /**
     * Screen width minus paddingCommon on both sides, so 1080 px with 16 px padding gives a 1048
     * px measuring width.
     */
    override fun getAvailableWidth(context: Context): Int =
        ScreenUtils.getScreenWidth(context) - ResourceUtils.getDimenPixels(R.dimen.paddingCommon) * 2
}
