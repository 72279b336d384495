/*
 * Declares the statistics screen of one ad campaign. The presenter holds the campaign id, and the
 * view exposes action-button states, click events and a delete confirmation.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats

import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface StatsContract {

    interface StatsPresenter : ListPresenter<StatsView> {
        var adCampaignId: String
    }

    interface StatsView : ListView {
        fun showDeleteConfirmation(listener: () -> Unit)
        fun showFinishButton()
        fun showStartAgainButton()
        fun hideActionButton()
        fun getActionClicks(): Observable<Any>
    }

}
