/*
 * Maps the string screen keys sent through Cicerone onto personal-account fragments placed in one
 * container, and fades between them. A router's navigateTo or replaceScreen becomes a Forward or
 * Replace command. The base SupportFragmentNavigator runs that command, asks createFragment for
 * the new fragment and calls setupFragmentTransactionAnimation before committing. createFragment
 * casts the command's data to the params type paired with the key. The code-confirm key, which
 * several screens share, is split further by the runtime class of its request. Exit requests are
 * handed to the parent container view instead of being handled here.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info.AdIncomeInfoFragment
import allabout.me.presentation.ui.fragments.profile.personal_account.add_balance.AddBalanceFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email.AttachEmailFragment
import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletFragment
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.CodeConfirmBaseFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach.DetachFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.email.EmailFragment
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.product.ProductCodeConfirmFragment
import app.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.return_product.ReturnProductFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.transfer.TransferCodeConfirmFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalCodeConfirmFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.ContainerContract as ContainerFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.CancelAction as AdIncomeFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.WalletAction as AddBalanceFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.ProfileAction as AttachEmailFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.RetryAction as AttachWalletFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.WalletRecipientAction as EthereumInfoFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.TransactionIdAction as TransactionDetailsFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.TransferAction as WithdrawalFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.TransactionRequest as CodeConfirmFeatureParams
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.WalletRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.EmailRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.RecipientRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.WalletAmountRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.ProductPurchase
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.ProductRequest
import app.allabout.me.presentation.ui.fragments.profile.personal_account.details.TransactionDetailsFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info.EthereumInfoFragment
import app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal.WithdrawalFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.transition.Fade

import ru.terrakok.cicerone.android.SupportFragmentNavigator
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

/**
 * fragmentManager and containerId go straight to the base class, which puts each created fragment
 * into the view with that id; parentFragment is kept only to receive exit.
 */
class PAFeatureNavigator(
    fragmentManager: FragmentManager,
    containerId: Int,
    private val parentFragment: ContainerFragment.ContainerView
) : SupportFragmentNavigator(fragmentManager, containerId) {

    /**
     * Both transitions are set on the fragments themselves, not on fragmentTransaction, and each
     * lasts 500 ms, so the old screen fades out while the new one fades in.
     */
    override fun setupFragmentTransactionAnimation(
        command: Command,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction
    ) {
        // Only Forward and Replace get a fade, so back commands change screens with no transition.
        // On the first screen currentFragment is null, so only the enter fade runs.
        if (command is Replace || command is Forward) {
            currentFragment?.exitTransition = Fade(Fade.OUT)
                .setDuration(500)
            nextFragment?.enterTransition = Fade(Fade.IN)
                .setDuration(500)
        }
    }

    /**
     * data must be non-null and of the params type paired with the key, because each branch casts
     * with as, which throws at run time on null or on another type. For example, the attach-email
     * key needs an AttachEmailFeatureParams.
     */
    override fun createFragment(screenKey: String, data: Any?): Fragment {
        // Keys here must match the strings PAFeatureRouter sends. An unknown key ends in
        // IllegalArgumentException, not a blank screen.
        return when (screenKey) {
            "tag_screen_pa_feature_attach_email" -> AttachEmailFragment.newInstance(data as AttachEmailFeatureParams)

            "tag_screen_pa_feature_ad_income_info" -> AdIncomeInfoFragment.newInstance(data as AdIncomeFeatureParams)

            "tag_screen_pa_feature_withdrawal" -> WithdrawalFragment.newInstance(data as WithdrawalFeatureParams)

            "tag_screen_pa_feature_ethereum_info" -> EthereumInfoFragment.newInstance(data as EthereumInfoFeatureParams)

            "tag_screen_pa_feature_code_confirm" -> createCodeConfirmFragment(data as CodeConfirmFeatureParams)

            "tag_screen_pa_feature_add_balance" -> AddBalanceFragment.newInstance(data as AddBalanceFeatureParams)

            "tag_screen_pa_feature_details" -> TransactionDetailsFragment.newInstance(data as TransactionDetailsFeatureParams)

            "tag_screen_pa_feature_attach_wallet" -> AttachWalletFragment.newInstance(data as AttachWalletFeatureParams)

            else -> throw IllegalArgumentException("Wrong screenKey=$screenKey")
        }
    }

    /**
     * Overrides the base exit, so leaving the feature stack goes through the parent container's
     * onBack.
     */
    override fun exit() {
        parentFragment.onBack()
    }

    /**
     * System messages are dropped, so showSystemMessage calls on the router show nothing in this
     * container.
     */
    override fun showSystemMessage(key: String?) {
        // ignore
    }

    /**
     * All code-confirm screens arrive under one key, so the fragment is chosen from the runtime
     * class of the request. For example, an EmailRequest yields an EmailFragment, and a
     * ProductRequest goes through ReturnProductFragment.create. The when takes the first matching
     * is-branch, so if one request type extends another, the subtype must be listed first. Any
     * other CodeConfirmFeatureParams throws IllegalArgumentException naming its class.
     */
    private fun createCodeConfirmFragment(params: CodeConfirmFeatureParams): CodeConfirmBaseFragment<*, *> {
        return when (params) {
            is WalletRequest -> DetachFragment.newInstance(params)
            is EmailRequest -> EmailFragment.newInstance(params)
            is RecipientRequest -> TransferCodeConfirmFragment.newInstance(params)
            is WalletAmountRequest -> WithdrawalCodeConfirmFragment.newInstance(params)
            is ProductPurchase -> ProductCodeConfirmFragment.newInstance(params)
            is ProductRequest -> ReturnProductFragment.create(params)
            else -> throw IllegalArgumentException("Incorrect params class ${params::class.java.name}")
        }
    }

    companion object
}
