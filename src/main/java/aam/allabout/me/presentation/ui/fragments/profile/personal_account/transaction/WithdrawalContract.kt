/*
 * View is what the presenter drives. The fragment writes transactionInfo in onInit before
 * attaching. It calls isAdCampaignTransaction and closeScreen when the user leaves the screen.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction

import all.me.app.model.Transaction
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.ScreenNavigation
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface WithdrawalContract {

    interface View : BaseFragmentView {
        fun showTransaction(transaction: Transaction)
        fun showEditButton(show: Boolean)
        fun editClicks(): Observable<Any>
    }

    interface WithdrawalPresenter : Presenter<View>, ScreenNavigation {
        var transactionInfo: TransactionInfo
        fun isAdCampaignTransaction(): Boolean
        fun closeScreen()
    }

}
