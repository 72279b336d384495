/*
 * Declares the base type for the transaction flow's navigation actions, where each subclass fixes
 * one integer request code. It also has a companion object of factory functions for the concrete
 * actions and requests. A factory passes its arguments on to the matching constructor, but often
 * in a different order: request factories move requestId and timestamp to the front. Every
 * subclass of TransactionRequest shares code 14, so the code tells a request apart from the other
 * actions but not one request kind from another.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.RecipientInfo
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.EmailRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.ProductPurchase
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.ProductRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.RecipientRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.WalletAmountRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request.WalletRequest
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

// requestCode is the numeric code identifying the navigation action
abstract class TransactionAction(val requestCode: Int) {
    /**
     * Each factory's return type is inferred from its constructor call, so it is the concrete
     * subtype. Callers can read subtype fields without a cast.
     */
    companion object {
        fun createCancelAction() = CancelAction()
        fun createProfileAction(profile: EmailTransfer?) = ProfileAction(profile)
        /**
         * The email moves from first to last, for example createEmailRequest("x", 5L, null) builds
         * EmailRequest(null, 5L, "x").
         */
        fun createEmailRequest(email: String, timestamp: Long, requestId: String?) =
            EmailRequest(requestId, timestamp, email)

        fun createWalletAction(ethWallet: String) = WalletAction(ethWallet)
        /**
         * Arguments keep their order, and recipient and wallet may be null. The amount is a Double
         * here, while the request types hold amounts as Strings.
         */
        fun createTransferAction(
            amount: Double,
            ethWallet: String,
            recipient: AmountTransfer?,
            wallet: ExpirableTransfer?
        ) = TransferAction(amount, ethWallet, recipient, wallet)

        fun createWalletRecipientAction(ethWallet: String, wallet: ExpirableTransfer?) =
            WalletRecipientAction(ethWallet, wallet)

        fun createTransactionIdAction(transactionId: String) = TransactionIdAction(transactionId)

        fun createRetryAction() = RetryAction()

        fun createWalletRequest(ethereumWallet: String, timestamp: Long, requestId: String?) =
            WalletRequest(requestId, timestamp, ethereumWallet)

        /**
         * Both wallet and amount are Strings, so swapping them compiles silently. Their relative
         * order, ethereumWallet then amount, matches the constructor.
         */
        fun createWalletAmountRequest(
            ethereumWallet: String,
            amount: String,
            timestamp: Long,
            requestId: String?
        ) = WalletAmountRequest(requestId, timestamp, ethereumWallet, amount)

        /**
         * productId, productName and amount keep their relative order and come after requestId and
         * timestamp in the constructor.
         */
        fun createProductRequest(productId: String, productName: String, amount: String,
                                 timestamp: Long, requestId: String?) =
            ProductRequest(requestId,timestamp,productId, productName, amount)

        /**
         * Unlike createProductRequest, this takes name before productId, matching
         * ProductPurchase's field order of name, amount and productId.
         */
        fun createProductPurchase(
            name: String,
            amount: String,
            productId: String,
             timestamp: Long, requestId: String?
        ) = ProductPurchase(requestId,timestamp,name, amount,productId)

        /**
         * The RecipientInfo is stored as it is, after requestId and timestamp.
         */
        fun createRecipientRequest(recipientInfo: RecipientInfo, timestamp: Long, requestId: String?) =
            RecipientRequest(requestId,timestamp,recipientInfo)
    }

}
