/*
 * Holds an Ethereum wallet string together with an optional expirable-transfer timer record.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

class EthereumWithdrawal(
        val ethereumWallet: String,
        val timerInfo: ExpirableTransfer?
)
