/*
 * Gives MePager exactly one page: a MagazinePostsFragment built from the screen's
 * OpenMagazineParams, titled with the localized articles string.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.MagazinePostsFragment
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.MePager
import androidx.fragment.app.Fragment
import app.allabout.me.R

class MagazinePagerAdapter(private val params: OpenMagazineParams) : MePager.PagerAdapter() {

    override fun getItem(position: Int): Fragment {
        return createPostsFragment(position)
    }

    /**
     * The position is not used, so each call returns a new posts fragment for the same params.
     */
    fun createPostsFragment(position: Int) =
        MagazinePostsFragment.newInstance(params)

    override fun getPageTitle(position: Int) =
        LocaleUtils.getString(R.string.magazine_main_articles)

    override fun getCount() = 1

}
