/*
 * Declares the presenter and pager-hosting view types for the campaigns screen.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.campaigns

import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract

interface CampaignsContract {
    interface Presenter : TabPresenterContract<View>
    interface View : PagerHost
}
