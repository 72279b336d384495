/*
 * A request holding a wallet String and an amount String, along with the shared requestId and
 * timestamp.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request

class WalletAmountRequest(
    requestId: String?, timestamp: Long,
    val ethereumWallet: String, val amount: String
) :
    TransactionRequest(requestId, timestamp)
