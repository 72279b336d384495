/*
 * Pairs a wallet String with an ExpirableTransfer, which may be null, in the action with request
 * code 13.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

class WalletRecipientAction(val ethWallet: String, val wallet: ExpirableTransfer?) :
    TransactionAction(13)
