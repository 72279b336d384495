/*
 * Turns each feature screen's inputs into the TransactionAction that carries them, so callers
 * never reach TransactionAction's creators directly. Each function passes its arguments,
 * unchanged, to exactly one creator. The code-confirmation variants pair a target with the
 * timestamp and the request id. That target is a wallet, an email, a recipient, a wallet with an
 * amount, or a product.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

/**
 * The params PAFeatureRouter sends to each feature screen, made by TransactionAction's creators.
 * The Long after a wallet, email or recipient is the request's timestamp and the String? its id.
 */
object FeatureParamsFactory {
    fun adIncomeInfo() = TransactionAction.createCancelAction()

    fun attachEmail(email: EmailTransfer?) = TransactionAction.createProfileAction(email)

    /**
     * Here the amount is a Double, while the code-confirmation params below carry amounts as
     * Strings.
     */
    fun withdrawal(amount: Double, ethWallet: String, details: AmountTransfer?, walletInfo: ExpirableTransfer?) =
        TransactionAction.createTransferAction(amount, ethWallet, details, walletInfo)

    fun ethereumInfo(ethWallet: String, walletInfo: ExpirableTransfer?) =
        TransactionAction.createWalletRecipientAction(ethWallet, walletInfo)

    fun codeConfirmForWallet(ethereumWallet: String, timestamp: Long, requestId: String?) =
        TransactionAction.createWalletRequest(ethereumWallet, timestamp, requestId)

    fun codeConfirmForEmail(email: String, timestamp: Long, requestId: String?) =
        TransactionAction.createEmailRequest(email, timestamp, requestId)

    fun codeConfirmForTransfer(recipientInfo: RecipientInfo, timestamp: Long, requestId: String?) =
        TransactionAction.createRecipientRequest(recipientInfo, timestamp, requestId)

    /**
     * The wallet comes before the amount. Both are Strings, so a swapped call still compiles.
     */
    fun codeConfirmForAmount(ethereumWallet: String, amount: String, timestamp: Long, requestId: String?) =
        TransactionAction.createWalletAmountRequest(ethereumWallet, amount, timestamp, requestId)

    /**
     * Purchase and product take the same three Strings in different orders: productId comes first
     * here, and name comes first in codeConfirmForProduct. A swap compiles silently, so callers
     * must follow each signature.
     */
    fun codeConfirmForPurchase(productId: String, productName: String, amount: String, timestamp: Long, requestId: String?) =
        TransactionAction.createProductRequest(productId, productName, amount, timestamp, requestId)

    fun codeConfirmForProduct(name: String, amount: String, productId: String, timestamp: Long, requestId: String?) =
        TransactionAction.createProductPurchase(name, amount, productId, timestamp, requestId)

    fun addBalance(ethWallet: String) = TransactionAction.createWalletAction(ethWallet)

    fun transactionDetails(transactionId: String) = TransactionAction.createTransactionIdAction(transactionId)

    fun attachWallet() = TransactionAction.createRetryAction()
}
