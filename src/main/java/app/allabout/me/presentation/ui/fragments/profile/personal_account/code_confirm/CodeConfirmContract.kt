/*
 * Defines the two sides of the code-confirmation screen. The view exposes user input as streams
 * (resend clicks, code edits, completed code and send requests) and takes commands for the resend
 * countdown, button styles, errors and the transfer step. The presenter side accepts the timer
 * start time and reports the code lengths.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.ErrorHandler
import io.reactivex.Observable

interface CodeConfirmContract {
    
    interface ViewContract: CodeEntryContract.CodeEntryView, ErrorHandler {
        fun observeResendClicks(): Observable<Unit>
        fun observeCodeChanges(): Observable<String>
        fun observeCodeComplete(): Observable<String>
        fun observeSendRequests(): Observable<String>
        fun showResendTimer(time: String)
        fun applyResendButtonStyle()
        fun applyTimerButtonStyle()
        fun showResendError(errorCode: NetworkException)
        fun hideError()
        fun makeTransfer()
    }


    interface PresenterContract: CodeEntryContract.RequestCodeHolder {
        fun setTimerStartTime(time: Long)
        fun getCodeLength(): Int
        fun getCodeMaxLength(): Int
    }
}
