/*
 * Renders the withdrawal screen and links it to its presenter. newInstance packs a TransferAction
 * into fragment arguments, and onInit unpacks them and hands them to the presenter, so onInit
 * relies on those arguments being present. User input flows back as Rx streams of amount text and
 * click events. In the other direction, the fragment sets the balance label, the wallet label, the
 * next button state and the error display. Amount errors appear inline under the edit field; other
 * errors go to a snackbar or a dialog.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.TransferAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.extensions.textChanges
import all.me.core.utils.AmountFormatter
import android.text.TextUtils
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_withdrawal.*
import org.jetbrains.anko.support.v4.withArguments

class WithdrawalFragment : BaseCodeEntryFragment<WithdrawalContract.WithdrawalView, WithdrawalContract.WithdrawalPresenter>(), WithdrawalContract.WithdrawalView {

    companion object {
        /**
         * The key strings must match those read in onInit. The recipient is stored under the
         * timer-info key and the wallet under the Ethereum timer-info key. The result of
         * createArguments adds the request code to the same bundle.
         */
        fun newInstance(params: TransferAction): WithdrawalFragment {
            return WithdrawalFragment().apply {
                withArguments(
                        "args.tokens" to params.amount,
                        "args.eth_wallet" to params.ethWallet,
                        "args.timer_info" to params.recipient,
                        "args.ethereum_timer_info" to params.wallet,
                        createArguments(params.requestCode))
            }
        }
    }


    override val presenterClass = WithdrawalContract.WithdrawalPresenter::class

    override fun getLayoutId() = R.layout.fragment_withdrawal

    override fun onInit() {
        super.onInit()

        // Wallet and tokens use forced casts on a non-null bundle, so a missing argument, or one
        // of a different type, throws here instead of reaching the presenter.
        presenter.setEthereumWallet(arguments!!["args.eth_wallet"] as String)
        presenter.setTokens(arguments!!["args.tokens"] as Double)
        // The timer records use safe casts, so an absent or differently typed argument reaches the
        // presenter as null.
        presenter.setTimerInfo(arguments?.get("args.timer_info") as? AmountTransfer)
        presenter.setEthereumTimerInfo(arguments?.get("args.ethereum_timer_info") as? ExpirableTransfer)
    }

    override fun getNextClickAmount(): Observable<String> {
        // The field is read at click time, so each emission is the amount text as it stands when
        // next is tapped, not every edit.
        return next.debounceClicks().map { withdrawalEditText.text.toString() }
    }

    override fun getEthereumInfoClicks(): Observable<Unit> {
        // Clicks on the icon, the title, the wallet text or the info icon all feed this one
        // stream, and map drops the click value to Unit.
        return debounceClicks(
                ethereumIcon,
                ethereumTitleView,
                ethereumWalletView,
                infoIcon
        ).map { Unit }
    }

    override fun getAmountChanges(): Observable<String> {
        return withdrawalEditText.textChanges()
    }

    override fun setTokens(tokens: Double) {
        val formatShort = AmountFormatter.formatShort(tokens)
        // Gives the short-formatted amount, then a space, then the lowercase currency label from
        // resources.
        tokensView.text = TextUtils.concat(formatShort, " ", LocaleUtils.getString(R.string.personal_account_currency_text_lowercase))
    }

    override fun setEthereumWallet(ethereumWallet: String) {
        ethereumWalletView.text = ethereumWallet
    }

    override fun onError(errorCode: NetworkException) {
        // These two errors concern the typed amount, so they are shown on the edit field and the
        // hint is hidden; hideError restores both.
        if (errorCode == ErrorCode.BALANCE_TOO_LOW || errorCode == ErrorCode.WRONG_AMOUNT_WITHDRAW) {
            showEditTextError(withdrawalEditText, errorView, errorCode)

            hintView.hide()
        } else if (errorCode == ErrorCode.NO_INTERNET_CONNECTION) {
            // The cast needs the host activity to implement ViewProvider; otherwise it throws.
            AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
        } else {
            // Any other error code falls through to a modal dialog.
            AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
        }
    }

    override fun hideError() {
        clearEditTextError(withdrawalEditText, errorView)
        hintView.show()
    }

    override fun setNextEnabled(enabled: Boolean) {
        next.isEnabled = enabled
    }
}
