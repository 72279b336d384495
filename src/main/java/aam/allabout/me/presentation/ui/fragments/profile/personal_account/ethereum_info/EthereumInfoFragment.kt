/*
 * Shows the Ethereum wallet screen and feeds its presenter. newInstance puts the wallet, the timer
 * info and the request-code arguments into the fragment's arguments. onInit reads them back and
 * hands them to the presenter, which needs the wallet before it attaches. Detach button clicks are
 * passed through debounceClicks and mapped to Unit. Network errors are shown in a dialog.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.WalletRecipientAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.locale.localized
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import android.text.TextUtils
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_ethereum_info.*
import org.jetbrains.anko.support.v4.withArguments

class EthereumInfoFragment: BaseCodeEntryFragment<EthereumInfoContract.EthereumInfoView, EthereumInfoContract.EthereumInfoPresenter>(),
        EthereumInfoContract.EthereumInfoView {
    override val presenterClass = EthereumInfoContract.EthereumInfoPresenter::class
    override fun getLayoutId(): Int
        = R.layout.fragment_ethereum_info

    override fun detachClicks(): Observable<Unit> {
        // The map to Unit gives the contract's Observable<Unit>, whatever debounceClicks emits.
        return detachButton.debounceClicks().map { Unit }
    }

    override fun showEthereumWallet(ethereumWallet: String) {
        val head = "${localized(R.string.delete_user_error_plural_wallet)}\n"
        // The header is the localized heading, a line break, then the wallet text exactly as the
        // presenter passes it.
        headerView.text = TextUtils.concat(head, ethereumWallet)
    }

    override fun onError(errorCode: NetworkException) {
        AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
    }

    override fun onInit() {
        super.onInit()
        // The wallet uses !! and a hard cast, so a missing or non-String entry throws. The timer
        // uses as?, so a missing or other-typed value becomes null.
        presenter.setEthereumWallet(arguments!!.get(ARGS_WALLET) as String)
        presenter.setTimerInfo(arguments?.get(ARGS_TIMER_INFO) as? ExpirableTransfer)
    }

    companion object {
        private val ARGS_WALLET = "args.ethereum_wallet"
        private val ARGS_TIMER_INFO= "args.timer_info"

        fun newInstance(params: WalletRecipientAction) =
            EthereumInfoFragment().apply {
                withArguments(
                    ARGS_WALLET to params.ethWallet,
                    ARGS_TIMER_INFO to params.wallet,
                    createArguments(params.requestCode)
                )
            }
    }
}
