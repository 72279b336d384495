/*
 * Abstract base fragment for code-entry screens. A subclass supplies the presenter, which must be
 * both a Presenter of the view and a CodeVerificationPresenter. Arguments built by buildArguments
 * are read back in onInit to set the presenter's login and request its code. The view forwards
 * code input and resend taps as streams, and shows resend text, loading and errors. It clears the
 * input on code-specific errors.
 */
package aam.allabout.me.presentation.ui.fragments.code_verification

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationPresenter
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationContract.CodeVerificationView
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper as ErrorMessageMapper
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.showKeyboard
import all.me.core.ui.widgets.edittext.BackgroundTintHelper
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_verify_code.*

abstract class CodeVerificationFragment<V : CodeVerificationView, P> : BaseMvpFragment<V, P>(), CodeVerificationView where P : Presenter<V>, P : CodeVerificationPresenter {
  override fun getLayoutId() = R.layout.fragment_verify_code

  // The keys must match the ones read in onInit, and a null code is passed on to requestCode as
  // null.
  protected fun buildArguments(params: CodeVerificationParams) = arrayOf("args.code" to params.code, "args.login" to params.login)

  override fun createToolbar(): ToolbarConfig {
    return ToolbarConfig(toolbar = view!!.findViewById<View>(R.id.toolbar), homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT, titleRes = R.string.personal_account_code_dialog_title_text)
  }

  override fun onInit() {
    super.onInit()
    // A missing or non-String login becomes an empty string, because login is non-null.
    presenter.login = arguments?.get("args.login") as? String ?: ""
    presenter.requestCode(arguments?.get("args.code") as? String)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    loadingView.setProgressColorRes(R.color.common)
    codeInputView.tint = BackgroundTintHelper.Tint.RED
    super.onViewCreated(view, savedInstanceState)
    showNewCodeInput()
  }

  private fun showNewCodeInput() {
    val code = presenter.code
    val length = code?.length ?: 0
    codeInputView.showKeyboard()
  }

  override fun observeCodeChanges(): Observable<String> = codeInputView.codeChangeObservable

  override fun observeCodeComplete(): Observable<String> = codeInputView.codeCompleteObservable

  override fun observeResendClicks(): Observable<Unit> = resendCodeButton.debounceClicks().map { Unit }

  override fun setResendEnabled(enabled: Boolean) {
    resendCodeButton.isEnabled = enabled
  }

  override fun showResendTimer(time: String) {
    // The time is appended after a space to the localized resend label, so the caller formats the
    // time itself.
    resendCodeButton.text = LocaleUtils.getString(R.string.register_code_resend) + " " + time
  }

  // FORBIDDEN, WRONG_CODE and TOO_MANY_REQUESTS clear the entered code and show the mapped text in
  // errorTextView. Any other error goes to the base handler.
  override fun onError(errorCode: NetworkException) {
    when (errorCode) {
      ErrorCode.FORBIDDEN,
      ErrorCode.WRONG_CODE,
      ErrorCode.TOO_MANY_REQUESTS -> {
        clearCodeInput()
        errorTextView.text = ErrorMessageMapper.getErrorText(errorCode)
      }
      else -> super.onError(errorCode)
    }
  }

  // The base display is used even for the three code errors that onError shows inline.
  override fun showApiError(errorCode: NetworkException) {
    super.onError(errorCode)
  }

  override fun clearError() {
    // Only the inline text is emptied, and the code input keeps its digits.
    errorTextView.text = ""
  }

  override fun showLoading() {
    loadingView.show()
  }

  override fun hideLoading() {
    loadingView.hide()
  }

  fun clearCodeInput() {
    codeInputView.clear()
  }

  override fun setCodeLength(length: Int) {
    codeInputView.setInputLength(length)
  }

  companion object

}
