package app.allabout.me.presentation.ui.fragments.auth.verify.password

import all.me.core.ui.base.fragment.BaseFragmentView
import io.reactivex.m
import kotlin.Pair

interface EnterPasswordContract {

    interface Model {
        fun signIn(email: String, password: String): m<Boolean>
        fun forgotPassword(email: String): m<Boolean>

    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<View2>

    interface View2 : BaseFragmentView {
        fun showLoading()
        fun hideLoading()
        fun passwordChanges(): m<String>
        fun enableSignInButton(enabled: Boolean)
        /**
         * The pair holds the email first and the password second; the presenter destructures it in
         * that order.
         */
        fun signInClicks(): m<Pair<String, String>>
        fun forgotPasswordClicks(): m<String>
    }
}
