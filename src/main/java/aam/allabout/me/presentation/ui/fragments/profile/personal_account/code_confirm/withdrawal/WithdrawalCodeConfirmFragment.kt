/*
 * Runs the confirmation-code screen for a withdrawal to an external wallet. newInstance packs the
 * wallet and amount, plus the base-class arguments, into the fragment arguments. onInit copies the
 * wallet and amount into the presenter, and the bind callbacks then draw the header from that
 * presenter state. The bind methods read presenter properties that are lateinit, so they depend on
 * onInit having set them first.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal

import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmBaseFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalContract.PresenterContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalContract.ViewContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.WalletAmountRequest
import aam.allabout.me.util.AccountFormatter
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import all.me.core.utils.AmountFormatter
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class WithdrawalCodeConfirmFragment : CodeConfirmBaseFragment<ViewContract, PresenterContract>(), ViewContract {
    override val presenterClass = PresenterContract::class


    fun providePresenterClass(): KClass<out PresenterContract> = presenterClass

    override fun onInit() {
        super.onInit()
        // A fragment built without newInstance lacks these keys, so the !! or the String casts
        // throw here.
        presenter.ethereumWallet = arguments!!.get(ARG_ETHEREUM_WALLET) as String
        presenter.amount = arguments!!.get(ARG_AMOUNT) as String

    }

    override fun bindAvatar(avatarView: ImageView) {
        Glide.with(this).load(R.drawable.ic_wallet_white_bg).into(avatarView)
    }

    override fun bindTitle(titleView: TextView) {
        // The title is the localized label, one space, then the wallet masked by AmountFormatter.
        titleView.text = LocaleUtils.getString(R.string.personal_ac_card_external) + " " + AmountFormatter.maskWallet(presenter.ethereumWallet)
    }

    override fun bindSubTitle(subTitleView: TextView) {
        subTitleView.text = LocaleUtils.getString(R.string.personal_ac_history_type_withdrawal)
    }

    override fun bindAmountAndToken(amountView: TextView, meTokenView: ImageView) {
        // Both the colour and the sign of the amount depend on isAutoSubmitEnabled(). The token
        // icon is hidden, so only the text shows.
        amountView.setTextColor(AccountFormatter.getColorFor(isAutoSubmitEnabled()))
        amountView.text = AccountFormatter.formatSignedAmount(isAutoSubmitEnabled(), presenter.amount)
        meTokenView.hide()
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * These keys tie newInstance to onInit, and both must use the same strings.
         */
        private val ARG_AMOUNT = "args.amount"
        private val ARG_ETHEREUM_WALLET = "args.ethereum_wallet"

        /**
         * Wallet and amount go first, then every argument the base class builds from params, then
         * the one for requestCode. The whole list is passed as pairs to withArguments.
         */
        fun newInstance(params: WalletAmountRequest): WithdrawalCodeConfirmFragment {
           val fragment = WithdrawalCodeConfirmFragment()

            val extras = ArrayList(mutableListOf<Pair<String, Any?>>(
                    ARG_ETHEREUM_WALLET to params.ethereumWallet,
                    ARG_AMOUNT to params.amount))
            extras.addAll(fragment.createArguments(params))

            extras.add(fragment.createArguments(params.requestCode))
            fragment.withArguments(*extras.toTypedArray())
            return fragment
        }
    }

}
