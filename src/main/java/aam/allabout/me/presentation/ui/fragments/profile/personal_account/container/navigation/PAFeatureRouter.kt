/*
 * Gives callers one typed method per personal-account screen on top of Cicerone's Router. Each
 * method takes the needed fields from its arguments or action object and builds the screen's
 * params with FeatureParamsFactory. It then passes those params, with a fixed string key, to
 * navigate, which chooses between pushing and replacing. The keys must match those
 * PAFeatureNavigator.createFragment understands. The six code-confirm methods share one key, so
 * the navigator tells them apart by the class of the params.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.AddBalanceAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.AttachEmailAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.EthereumInfoAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.ReturnProductAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.action.WithdrawalAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.FeatureParamsFactory

import ru.terrakok.cicerone.Router

class PAFeatureRouter : Router() {

    /**
     * Every open method defaults replace to false, so a plain call pushes the screen and Back
     * returns to the caller. This screen and attach-wallet take no input; the factory supplies
     * their params.
     */
    fun openAdIncomeInfo(replace: Boolean = false) =
        navigate("tag_screen_pa_feature_ad_income_info", FeatureParamsFactory.adIncomeInfo(), replace)

    fun openAttachEmail(params: AttachEmailAction, replace: Boolean = false) =
        navigate("tag_screen_pa_feature_attach_email", FeatureParamsFactory.attachEmail(params.email), replace)

    fun openWithdrawal(params: WithdrawalAction, replace: Boolean = false) =
        navigate("tag_screen_pa_feature_withdrawal", FeatureParamsFactory.withdrawal(params.amount, params.ethWallet, params.details, params.walletInfo), replace)

    fun openEthereumInfo(params: EthereumInfoAction, replace: Boolean = false) =
        navigate("tag_screen_pa_feature_ethereum_info", FeatureParamsFactory.ethereumInfo(params.ethWallet, params.walletInfo), replace)

    /**
     * The code-confirm methods pass the nullable code or transactionId straight to the factory.
     * Which confirm fragment appears depends only on the class that the factory method returns.
     */
    fun openCodeConfirmForWallet(
        ethereumWallet: String,
        withdrawalId: Long,
        code: String?,
        replace: Boolean = false
    ) = navigate(
        "tag_screen_pa_feature_code_confirm",
        FeatureParamsFactory.codeConfirmForWallet(ethereumWallet, withdrawalId, code),
        replace
    )

    fun openCodeConfirmForEmail(
        email: String,
        withdrawalId: Long,
        code: String?,
        replace: Boolean = false
    ) = navigate(
        "tag_screen_pa_feature_code_confirm",
        FeatureParamsFactory.codeConfirmForEmail(email, withdrawalId, code),
        replace
    )

    fun openCodeConfirmForTransfer(
        recipientInfo: RecipientInfo,
        withdrawalId: Long,
        code: String?,
        replace: Boolean = false
    ) = navigate(
        "tag_screen_pa_feature_code_confirm",
        FeatureParamsFactory.codeConfirmForTransfer(recipientInfo, withdrawalId, code),
        replace
    )

    fun openCodeConfirmForAmount(
        ethereumWallet: String,
        amount: String,
        recipientAddress: Long,
        transactionId: String?,
        replace: Boolean = false
    ) = navigate(
        "tag_screen_pa_feature_code_confirm",
        FeatureParamsFactory.codeConfirmForAmount(ethereumWallet, amount, recipientAddress, transactionId),
        replace
    )

    /**
     * Only the productId, productName, amount, price and memo fields of the ReturnProductAction
     * are forwarded.
     */
    fun openCodeConfirmForPurchase(params: ReturnProductAction, replace: Boolean = false) =
        navigate(
            "tag_screen_pa_feature_code_confirm",
            FeatureParamsFactory.codeConfirmForPurchase(params.productId, params.productName, params.amount, params.price, params.memo),
            replace
        )

    /**
     * productImgUrl may be null and is forwarded as it is.
     */
    fun openCodeConfirmForProduct(
        name: String,
        amount: String,
        productId: String,
        productPrice: Long,
        productImgUrl: String?,
        replace: Boolean = false
    ) = navigate(
        "tag_screen_pa_feature_code_confirm",
        FeatureParamsFactory.codeConfirmForProduct(name, amount, productId, productPrice, productImgUrl),
        replace
    )

    fun openAddBalance(params: AddBalanceAction, replace: Boolean = false) =
        navigate("tag_screen_pa_feature_add_balance", FeatureParamsFactory.addBalance(params.ethWallet), replace)

    fun openTransactionDetails(transactionId: String, replace: Boolean = false) =
        navigate("tag_screen_pa_feature_details", FeatureParamsFactory.transactionDetails(transactionId), replace)

    fun openAttachWallet(replace: Boolean = false) = navigate("tag_screen_pa_feature_attach_wallet", FeatureParamsFactory.attachWallet(), replace)

    /**
     * replace = true calls replaceScreen, a Replace command that swaps the current screen without
     * adding a back-stack entry. replace = false calls navigateTo, a Forward command that adds
     * one. Both reach PAFeatureNavigator with the same key and data, and both get the fade.
     */
    private fun navigate(screenKey: String, data: Any?, replace: Boolean) {
        if (replace) replaceScreen(screenKey, data) else navigateTo(screenKey, data)
    }
}
