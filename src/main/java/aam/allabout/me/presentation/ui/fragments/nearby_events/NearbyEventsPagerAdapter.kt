/*
 * Supplies three tabs for one GeoPlace: publications at position 0, people at 1, and magazines for
 * any other position. getPageTitle and createPresenter use the same position mapping, so titles
 * and fragments stay matched.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.nearby_events.magazines.NearbyMagazinesFragment
import aam.allabout.me.presentation.ui.fragments.nearby_events.nearby_publications.NearbyPublicationsFragment
import aam.allabout.me.presentation.ui.fragments.nearby_events.people.NearbyPeopleFragment
import all.me.app.model.geo.GeoPlace
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.MePager
import androidx.fragment.app.Fragment
import app.allabout.me.R

class NearbyEventsPagerAdapter(private val geoPlace: GeoPlace) :
    MePager.PagerAdapter() {

    companion object {
        /**
         * A fixed count of 3 limits positions to 0 to 2, so the else branches handle only position
         * 2.
         */
        private const val TAB_COUNT = 3
        private const val TAB_PUBLICATIONS = 0
        private const val TAB_PEOPLE = 1
    }

    override fun getItem(position: Int): Fragment {
        // Casts the list fragment so the pager can host it.
        return createPresenter(position) as Fragment
    }

    override fun getPageTitle(position: Int): String {
        return when (position) {
            TAB_PUBLICATIONS -> LocaleUtils.getString(R.string.user_profile_posts)
            TAB_PEOPLE -> LocaleUtils.getString(R.string.search_label_people)
            else -> LocaleUtils.getString(R.string.search_label_magazines)
        }
    }

    override fun getCount(): Int {
        return TAB_COUNT
    }

    /**
     * Builds a new list fragment on each call, and every tab gets the same geoPlace.
     */
    fun createPresenter(position: Int): MvpListFragment<*, *, *, *> {
        return when (position) {
            TAB_PUBLICATIONS -> NearbyPublicationsFragment.newInstance(geoPlace)
            TAB_PEOPLE -> NearbyPeopleFragment.newInstance(geoPlace)
            else -> NearbyMagazinesFragment.newInstance(geoPlace)
        }
    }
}
