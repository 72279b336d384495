/*
 * Defines what the login input presenter needs from its view: streams of input changes and submit
 * clicks carrying the typed data, plus callbacks for progress, submit enablement and errors.
 */
package aam.allabout.me.presentation.ui.fragments.login_input

import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import io.reactivex.Observable

interface LoginInputContract {
    interface LoginInputView<D: LoginInputData> : BaseFragmentView, ErrorHandler {
        fun inputChanges(): Observable<D>
        fun submitClicks(): Observable<D>
        fun showInputScreen()
        fun showProgress()
        fun setSubmitEnabled(enabled: Boolean)
        fun showError(errorCode: NetworkException)
        fun hideProgress()
    }
}
