/*
 * Abstract screen for entering a confirmation code: subclasses fill the avatar, title, subtitle
 * and amount views, while this class wires the code field, resend button and error display to the
 * CodeConfirmContract view methods. User input leaves as Rx streams: resend clicks, code edits and
 * code completion come straight from the widgets, and makeTransfer pushes the field's current code
 * into a subject exposed by observeSendRequests. The timer start time travels in the arguments
 * built by createArguments and is handed to the presenter in onInit. Display methods switch the
 * resend button between a disabled countdown style and an enabled resend style, and send errors to
 * inline, snackbar or dialog output.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.TransactionRequest
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.showKeyboard
import all.me.core.ui.extensions.visible
import all.me.core.ui.widgets.edittext.BackgroundTintHelper
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_wallet_code_confirm.*

abstract class CodeConfirmBaseFragment<V, P> : BaseCodeEntryFragment<V, P>(), CodeConfirmContract.ViewContract

        where V : BaseFragmentView, V : CodeConfirmContract.ViewContract,
              P : Presenter<V>, P : CodeConfirmContract.PresenterContract {

    // A PublishSubject replays nothing, so a code pushed by makeTransfer before anyone subscribes
    // to observeSendRequests is dropped.
    private val codeSubject = PublishSubject.create<String>()

    // Debounced clicks are mapped to Unit, so observers learn only that a click happened.
    override fun observeResendClicks(): Observable<Unit> = resendCodeButton.debounceClicks().map { Unit }

    override fun observeSendRequests(): Observable<String> = codeSubject

    override fun observeCodeChanges(): Observable<String> = codeEditText.codeChangeObservable

    override fun observeCodeComplete(): Observable<String> = codeEditText.codeCompleteObservable

    override fun onInit() {
        super.onInit()
        // The start time is read from the arguments. It falls
        // back to -1 when missing.
        presenter.setTimerStartTime(arguments?.getLong(ARGS_TIMER_START_TIME, -1L) ?: -1L)
    }

    // Subclass bind hooks run first, then the field is sized, tinted red and focused with the
    // keyboard; the base class's onViewCreated runs only after all of this.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindAvatar(avatarView)
        bindTitle(titleView)
        bindSubTitle(subTitleView)
        bindAmountAndToken(amountView, meTokenView)

        // The input length comes from getCodeLength, not getCodeMaxLength.
        codeEditText.setInputLength(presenter.getCodeLength())
        readArguments()
        codeEditText.tint = BackgroundTintHelper.Tint.RED
        codeEditText.showKeyboard()
        super.onViewCreated(view, savedInstanceState)
    }

    // The code argument is read, but its value is not used here.
    private fun readArguments() {
        arguments?.getString(ARGS_CODE)
    }

    abstract fun bindAvatar(avatar: ImageView)
    abstract fun bindTitle(title: TextView)
    abstract fun bindSubTitle(subTitle: TextView)
    abstract fun bindAmountAndToken(amount: TextView, token: ImageView)

    // Returns false unless a subclass overrides it.
    open fun isAutoSubmitEnabled(): Boolean = false

    // The keys match the companion constants. The timestamp is read back from the arguments
    // in onInit.
    protected fun createArguments(params: TransactionRequest): Array<Pair<String, Any?>> = arrayOf(ARGS_CODE to params.requestId,
            ARGS_TIMER_START_TIME to params.timestamp)

    // Countdown state uses the regular preset and disables the button, so it cannot be tapped;
    // showResendTimer then appends the remaining time to the same label.
    override fun applyTimerButtonStyle() {
        Logger.d("CodeConfirmFragment.applyTimerButtonStyle")
        resendCodeButton.setBackgroundType(ButtonPresets.regularPreset)
        resendCodeButton.setText(LocaleUtils.getString(R.string.personal_ac_transfer_resend_code))
        resendCodeButton.isEnabled = false
    }

    // Resend state uses the common preset, restores the plain label and enables the button again.
    override fun applyResendButtonStyle() {
        Logger.d("CodeConfirmFragment.applyResendButtonStyle")
        resendCodeButton.setBackgroundType(ButtonPresets.commonPreset)
        resendCodeButton.setText(LocaleUtils.getString(R.string.personal_ac_transfer_resend_code))
        resendCodeButton.isEnabled = true
    }

    // The label is rebuilt on each call as the resend text, a space and the given time, so "0:42"
    // gives the resend text followed by " 0:42".
    override fun showResendTimer(time: String) {
        resendCodeButton.text = "${LocaleUtils.getString(R.string.personal_ac_transfer_resend_code)} $time"
    }

    // Wrong-code and too-many-requests errors show inline under the field and hide the send
    // description, which hideError restores. No connection shows a snackbar, which needs the host
    // activity to implement AppShowErrorHelper.ViewProvider, or the cast throws
    // ClassCastException. Any other code opens a dialog.
    override fun onError(errorCode: NetworkException) {
        Logger.d("CodeConfirmFragment.showError errorCode=$errorCode")
        when (errorCode) {
            ErrorCode.WRONG_CODE, ErrorCode.TOO_MANY_REQUESTS -> {
                showCodeInputError(codeEditText, errorView, errorCode)
                codeSendDescription.gone()
            }
            ErrorCode.NO_INTERNET_CONNECTION -> {
                AppShowErrorHelper.makeErrorSnackbar(requireActivity() as AppShowErrorHelper.ViewProvider, errorCode)
            }
            else -> AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
        }
    }

    // Unlike onError, too many requests goes to a snackbar here rather than inline, together with
    // no connection; other codes open a dialog.
    override fun showResendError(errorCode: NetworkException) {
        Logger.d("CodeConfirmFragment.showResendError errorCode=$errorCode")
        when (errorCode) {
            ErrorCode.NO_INTERNET_CONNECTION,
            ErrorCode.TOO_MANY_REQUESTS ->
                AppShowErrorHelper.makeErrorSnackbar(requireActivity() as AppShowErrorHelper.ViewProvider, errorCode)
            else -> AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
        }
    }

    override fun hideError() {
        Logger.d("CodeConfirmFragment.hideError")
        clearErrorView(errorView)
        codeSendDescription.visible()
    }

    // Sends whatever the field holds at call time; observers of observeSendRequests receive it.
    override fun makeTransfer() {
        Logger.d("CodeConfirmFragment.makeTransfer code=${codeEditText}.code")

        codeSubject.onNext(codeEditText.getCode())
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallet_code_confirm
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The keys are private, so arguments these screens read must be built with createArguments.
    companion object {
        private const val ARGS_CODE = "args.code"
        private const val ARGS_TIMER_START_TIME = "args.timer_start_time"
    }
}
