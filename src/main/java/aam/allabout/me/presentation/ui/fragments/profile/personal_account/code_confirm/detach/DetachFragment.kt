/*
 * Screen that confirms detaching an Ethereum wallet with a code. newInstance puts the wallet
 * address under "args.ethereum_wallet" alongside the shared request arguments. onInit reads the
 * address back and hands it to the presenter. The bind methods then show an Ethereum icon, a label
 * followed by the masked address, and a subtitle, and they hide the amount and token views.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach

import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import all.me.core.utils.AmountFormatter
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.WalletRequest
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmBaseFragment
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class DetachFragment : CodeConfirmBaseFragment<DetachContract.DetachView, DetachContract.DetachPresenter>(),
                       DetachContract.DetachView {

    override val presenterClass: KClass<DetachContract.DetachPresenter> get() {
        return DetachContract.DetachPresenter::class
    }

    override fun onInit() {
        super.onInit()
        // The key must match the one written in newInstance. The !! throws when there are no
        // arguments, and the cast throws when the key is absent. bindTitle reads the address
        // through the presenter, so it depends on this call having run.
        val ethereumWallet = arguments!!["args.ethereum_wallet"] as String
        presenter.setEthereumWallet(ethereumWallet)
    }

    override fun bindAvatar(avatarView: ImageView) {
        Glide.with(this).load(R.drawable.ic_eth_with_white_bg).into(avatarView)
    }

    override fun bindTitle(titleView: TextView) {
        // The localized label and the address masked by AmountFormatter.maskWallet are joined with
        // a single space.
        titleView.text =
                LocaleUtils.getString(R.string.personal_ac_card_external) + " " + AmountFormatter.maskWallet(
                        presenter.getEthereumWallet()
                )
    }

    override fun bindSubTitle(subTitleView: TextView) {
        subTitleView.text = LocaleUtils.getString(R.string.delete_user_error_wallet_go)
    }

    override fun bindAmountAndToken(
            amountView: TextView,
            meTokenView: ImageView
                                   ) {
        // This screen shows no amount, so both the amount and token views are hidden.
        amountView.hide()
        meTokenView.hide()
    }

    companion object {

        fun newInstance(params: WalletRequest): DetachFragment {
            val fragment = DetachFragment()

            // The spread adds the pairs built from the whole request, then one more pair built
            // from its request code, all into the same arguments Bundle as the wallet address.
            fragment.withArguments(
                    "args.ethereum_wallet" to params.ethereumWallet,
                    *fragment.createArguments(params),
                    fragment.createArguments(params.requestCode)
                                  )
            return fragment
        }
    }


}
