/*
 * Defines what the auth screen and its presenter exchange. The view emits social login choices and
 * toggles progress, while the presenter adds intro behaviour and screen navigation.
 */
package aam.allabout.me.presentation.ui.auth

import aam.allabout.me.presentation.ui.intro.base.BaseAamFragment
import aam.allabout.me.presentation.ui.intro.base.IntroPresenter
import all.me.app.net.model.auth.LoginType
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.ScreenNavigation
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

interface AuthContract {

    interface AuthPresenterContract : IntroPresenter<AuthView>, ScreenNavigation

    interface AuthView : BaseAamFragment, ErrorHandler {

        /**
         * Each emission pairs the activity to log in from with the chosen provider.
         */
        val socialLoginSelections : Observable<Pair<FragmentActivity, LoginType>>

        fun showProgress()

        fun hideProgress()
    }

}
