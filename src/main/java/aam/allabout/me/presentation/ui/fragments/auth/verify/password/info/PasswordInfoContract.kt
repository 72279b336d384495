/*
 * Declares a view that reports home-button clicks as a stream of Unit, and a presenter typed to
 * that view that subscribes to those clicks.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.password.info

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface PasswordInfoContract {

    interface PasswordInfoView : BaseFragmentView {
        fun homeButtonClicks(): Observable<Unit>
    }

    interface PasswordInfoPresenter : Presenter<PasswordInfoView>
}
