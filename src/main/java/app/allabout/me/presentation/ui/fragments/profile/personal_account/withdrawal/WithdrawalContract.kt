/*
 * Defines the two sides of the withdrawal screen. The presenter is fed the token balance, the
 * wallet and two optional timer records. The view offers matching setters for the balance and
 * wallet text. It also exposes Rx streams of amount edits, next-button clicks carrying the entered
 * amount, and info clicks. The view further lets the next button be enabled or disabled and errors
 * be cleared. Both sides also take on the code-entry roles they extend.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface WithdrawalContract {

    interface WithdrawalView : CodeEntryContract.CodeEntryView, BaseFragmentView, ErrorHandler {
        fun setTokens(tokens: Double)
        fun setEthereumWallet(ethereumWallet: String)
        fun getNextClickAmount(): Observable<String>
        fun getEthereumInfoClicks(): Observable<Unit>
        fun setNextEnabled(nextEnabled: Boolean)
        fun getAmountChanges(): Observable<String>
        fun hideError()
    }

    interface WithdrawalPresenter : Presenter<WithdrawalView>, CodeEntryContract.RequestCodeHolder {
        fun setTokens(tokens: Double)
        fun setTimerInfo(timerInfo: AmountTransfer?)
        fun setEthereumTimerInfo(timerInfo: ExpirableTransfer?)
        fun setEthereumWallet(ethereumWallet: String)
    }
}
