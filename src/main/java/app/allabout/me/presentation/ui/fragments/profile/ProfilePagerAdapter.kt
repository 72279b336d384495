/*
 * Supplies a profile pager with a single page: a posts fragment for the given user, titled with
 * the localized posts string. Both when blocks have only an else branch, so every position gets
 * that same page and title.
 */
package app.allabout.me.presentation.ui.fragments.profile

import aam.allabout.me.presentation.ui.fragments.profile.posts.ProfilePostsFragment
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.MePager
import androidx.fragment.app.Fragment
import app.allabout.me.R

class ProfilePagerAdapter(private val userId: String) : MePager.PagerAdapter() {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            else -> getPostsFragment(position)
        }
    }

    fun getPostsFragment(position: Int): ProfilePostsFragment {
        // A new fragment instance is created on every call, and position is not used.
        return ProfilePostsFragment.newInstance(userId)
    }

    override fun getPageTitle(position: Int): String {
        return when (position) {
            else -> LocaleUtils.getString(R.string.user_profile_posts)
        }
    }

    override fun getCount(): Int {
        return 1
    }
}
