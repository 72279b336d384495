/*
 * Supplies the three search pages and their localized titles by position: 0 is people, 1 is
 * magazines, and every other position is products, which a getCount of 3 limits to position 2.
 * Each getItem call creates a new fragment instance.
 */
package aam.allabout.me.presentation.ui.fragments.search

import aam.allabout.me.presentation.ui.fragments.magazines.search.SearchMagazinesFragment
import aam.allabout.me.presentation.ui.fragments.users.search.SearchUsersFragment
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.MePager
import androidx.fragment.app.Fragment
import app.allabout.me.R
import app.allabout.me.presentation.ui.fragments.showcase.search.ProductsSearchFragment

class SearchPagerAdapter : MePager.PagerAdapter() {

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return SearchUsersFragment.createFragment()
            1 -> return SearchMagazinesFragment.newInstance()
            else -> return ProductsSearchFragment.newInstance()
        }
    }

    override fun getCount() = 3

    /**
     * Titles follow the same position mapping as getItem, so the two when blocks have to change
     * together.
     */
    override fun getPageTitle(position: Int): String {
        when (position) {
            0 -> return LocaleUtils.getString(R.string.search_label_people)
            1 -> return LocaleUtils.getString(R.string.search_label_magazines)
            else -> return LocaleUtils.getString(R.string.shop_items_global)
        }
    }
}
