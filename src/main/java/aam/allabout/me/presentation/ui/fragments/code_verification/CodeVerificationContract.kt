/*
 * In this contract, the presenter keeps the current code and the login and is told which code to
 * request. The view exposes code-entry and resend-click streams. It receives timer text, resend
 * state, code length, API errors and loading state.
 */
package aam.allabout.me.presentation.ui.fragments.code_verification

import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import io.reactivex.Observable

interface CodeVerificationContract {
  interface CodeVerificationPresenter {
    val code: String?
    fun requestCode(code: String?)
    var login: String
  }

  interface CodeVerificationView : BaseFragmentView, ErrorHandler {
    fun observeCodeChanges(): Observable<String>
    fun observeCodeComplete(): Observable<String>
    fun observeResendClicks(): Observable<Unit>

    fun showResendTimer(time: String)
    fun setResendEnabled(enabled: Boolean)
    fun setCodeLength(length: Int)

    /**
     * The fragment sends this straight to the base error display and skips its inline handling in
     * onError.
     */
    fun showApiError(errorCode: NetworkException)

    fun clearError()

    fun showLoading()
    fun hideLoading()

  }
}
