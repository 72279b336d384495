/*
 * Bundles a Double amount, a wallet String and an optional recipient and wallet transfer into the
 * action with request code 12. Both transfers may be null.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

class TransferAction(
    val amount: Double,
    val ethWallet: String,
    val recipient: AmountTransfer?,
    val wallet: ExpirableTransfer?
) : TransactionAction(12)
