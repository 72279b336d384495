/*
 * Defines the contract for the password entry step: the view exposes password edits and clicks as
 * Observables, the presenter subscribes to them, and the model turns credentials or an email into
 * Boolean Observables.
 */
package app.allabout.me.presentation.ui.fragments.auth.verify.password

import all.me.core.ui.base.fragment.BaseFragmentView
import io.reactivex.Observable
import kotlin.Pair

interface EnterPasswordContract {

    interface Model {
        fun signIn(email: String, password: String): Observable<Boolean>
        fun forgotPassword(email: String): Observable<Boolean>

    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<View>

    interface View : BaseFragmentView {
        fun showLoading()
        fun hideLoading()
        fun passwordChanges(): Observable<String>
        fun enableSignInButton(enabled: Boolean)
        /**
         * Each emitted pair holds the email first and the typed password second.
         */
        fun signInClicks(): Observable<Pair<String, String>>
        fun forgotPasswordClicks(): Observable<String>
    }
}
