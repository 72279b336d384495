/*
 * A request holding one wallet String, with requestId and timestamp stored by TransactionRequest.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.request

class WalletRequest(requestId: String?, timestamp: Long, val ethereumWallet: String) :
    TransactionRequest(requestId, timestamp)
