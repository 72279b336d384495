/*
 * Declares the ad income info screen's contracts: its view adds a stream of see-more clicks to the
 * code-entry view, and its presenter also holds a request code.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface AdIncomeInfoContract {
    interface AdIncomeInfoView : CodeEntryContract.CodeEntryView, BaseFragmentView {
        fun seeMoreClicks(): Observable<Unit>
    }

    interface AdIncomeInfoPresenterContract : CodeEntryContract.RequestCodeHolder, Presenter<AdIncomeInfoView>
}
