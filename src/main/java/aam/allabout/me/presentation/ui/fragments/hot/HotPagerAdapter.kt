/*
 * Supplies the hot pager's two tabs, pairing each position with a new fragment and a localized
 * title.
 */
package aam.allabout.me.presentation.ui.fragments.hot

import aam.allabout.me.presentation.ui.fragments.hot.feed.HotFeedFragment
import aam.allabout.me.presentation.ui.fragments.hot.magazines.HotMagazinesFragment
import all.me.app.ui.widgets.tabs.PagerTabAdapter
import all.me.core.locale.LocaleUtils
import androidx.fragment.app.Fragment
import app.allabout.me.R

class HotPagerAdapter : PagerTabAdapter() {

    override fun getCount(): Int =
        2

    /**
     * Any position other than 0, including out-of-range ones, falls through to the magazines tab,
     * and getTabTitle follows the same rule.
     */
    override fun getItem(pos: Int): Fragment {
        return when (pos) {
            0 -> HotFeedFragment()
            else -> HotMagazinesFragment.newInstance()
        }
    }

    override fun getTabTitle(pos: Int): String {
        return when (pos) {
            0 -> LocaleUtils.getString(R.string.top_bar_feed)
            else -> LocaleUtils.getString(R.string.top_bar_hot_magazines)
        }
    }
}
