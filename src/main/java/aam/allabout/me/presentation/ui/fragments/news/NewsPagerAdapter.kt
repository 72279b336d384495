/*
 * Supplies the news pager's two pages, each a NewsListFragment whose container id is its page
 * position. Position 0 is titled as the feed, and any other position as shop items.
 */
package aam.allabout.me.presentation.ui.fragments.news

import all.me.app.ui.widgets.tabs.PagerTabAdapter
import all.me.core.locale.LocaleUtils
import aam.allabout.me.presentation.ui.fragments.news.all.NewsListFragment
import androidx.fragment.app.Fragment
import app.allabout.me.R

class NewsPagerAdapter : PagerTabAdapter() {

    override fun getItem(position: Int): Fragment {
        // The position becomes the list's container id, for example 1 for the second page.
        return NewsListFragment.newInstance(position)
    }

    override fun getTabTitle(position: Int): String {
        return when (position) {
            0 -> LocaleUtils.getString(R.string.top_bar_feed)
            else -> LocaleUtils.getString(R.string.shop_items)
        }
    }

    override fun getCount() = 2
}
