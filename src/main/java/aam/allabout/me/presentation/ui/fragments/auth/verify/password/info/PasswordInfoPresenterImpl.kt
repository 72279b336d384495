/*
 * When a view attaches, the presenter subscribes to its home-button clicks and returns to the
 * fragment tagged tag_fragment_auth. The subscription is registered with addDisposable, and stream
 * errors are only logged.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.password.info

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import com.orhanobut.logger.Logger

class PasswordInfoPresenterImpl : KoinMvpPresenter<PasswordInfoContract.PasswordInfoView>(), PasswordInfoContract.PasswordInfoPresenter {

    override fun attachView(view: PasswordInfoContract.PasswordInfoView) {
        super.attachView(view)
        addDisposable(view.homeButtonClicks().subscribe(::onHomeButtonClickNext, ::onHomeButtonClickError))
    }

    private fun onHomeButtonClickNext(unit: Unit) {
        mvpView.backTo("tag_fragment_auth")
    }

    /**
     * In RxJava an error ends the click stream, so after it later taps no longer navigate back.
     */
    private fun onHomeButtonClickError(throwable: Throwable) {
        Logger.e(throwable, "ForgotPasswordInfoPresenter.onError")
    }

    companion object
}
