/*
 * Shows a wallet address with a copy button on a code-entry screen, while the presenter decides
 * what to show. The presenter calls showWalletAddress and setCopyEnabled. The click handler copies
 * whatever text the wallet view holds at the moment of the click.
 */
package allabout.me.presentation.ui.fragments.profile.personal_account.add_balance

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.WalletAction
import all.me.core.ui.extensions.onClick
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeTextView
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class AddBalanceFragment : BaseCodeEntryFragment<AddBalanceContract.AddBalanceView, AddBalanceContract.AddBalancePresenter>(),
        AddBalanceContract.AddBalanceView {

    override fun getLayoutId(): Int = R.layout.fragment_add_balance

    override val presenterClass: KClass<AddBalanceContract.AddBalancePresenter> = AddBalanceContract.AddBalancePresenter::class

    companion object {
        /**
         * Stores the wallet under the "args.eth_wallet" key, together with the argument pair that
         * the base class builds from the request code.
         */
        fun newInstance(params: WalletAction): AddBalanceFragment {
            return AddBalanceFragment().apply {
                withArguments("args.eth_wallet" to params.ethWallet, createArguments(params.requestCode))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are looked up on every call rather than cached, so each of these methods needs the
        // view to exist, because requireView throws otherwise.
        requireView().findViewById<MeButtonOld>(R.id.copy).onClick {
            val wallet = requireView().findViewById<SafeTextView>(R.id.wallet).text.toString()
            copyToClipboard(wallet)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showWalletAddress(ethWallet: String) {
        requireView().findViewById<SafeTextView>(R.id.wallet).text = ethWallet
    }

    override fun setCopyEnabled(enabled: Boolean) {
        requireView().findViewById<MeButtonOld>(R.id.copy).isEnabled = enabled
    }
}
