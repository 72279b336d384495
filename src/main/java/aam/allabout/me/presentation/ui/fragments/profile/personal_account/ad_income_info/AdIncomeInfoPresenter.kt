/*
 * Presenter that starts listening for see-more clicks when a view attaches and answers each one
 * with a visible loading event sent through the view.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseRequestCodePresenter
import com.orhanobut.logger.Logger

class AdIncomeInfoPresenter : BaseRequestCodePresenter<AdIncomeInfoContract.AdIncomeInfoView>(), AdIncomeInfoContract.AdIncomeInfoPresenterContract {

    override fun attachView(view: AdIncomeInfoContract.AdIncomeInfoView) {
        super.attachView(view)
        // The subscription goes through addDisposable; a stream error is logged rather than
        // rethrown.
        addDisposable(view.seeMoreClicks().subscribe(::onTermsClick, ::onClickError))
    }

    private fun onTermsClick(unit: Unit) {
        // view is nullable, so a click after detach sends nothing.
        view?.sendResult(LoadingEvent(true))
    }

    private fun onClickError(e: Throwable) {
        Logger.e(e, "AdIncomeInfoPresenter.onClickError")
    }
}
