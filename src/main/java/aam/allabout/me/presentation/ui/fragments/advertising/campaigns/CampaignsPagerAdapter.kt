/*
 * Supplies two pages of StatusFragment, each given its position as its page type, and titles them
 * ongoing or completed.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.campaigns

import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.status.StatusFragment
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.MePager
import androidx.fragment.app.Fragment
import app.allabout.me.R

class CampaignsPagerAdapter : MePager.PagerAdapter() {

    companion object {
        const val ONGOING = 0
    }

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = createStatusFragment(position)

    fun createStatusFragment(position: Int) = StatusFragment.newInstance(position)

    /**
     * Only position ONGOING (0) gets the ongoing title; any other position, here 1, gets the
     * completed title.
     */
    override fun getPageTitle(position: Int) = when (position) {
        ONGOING -> LocaleUtils.get(R.string.ad_ongoing_campaigns)
        else -> LocaleUtils.get(R.string.ad_completed_campaigns)
    }
}
