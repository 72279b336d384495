/*
 * Detach-click result holding the wallet, its timer, and a code that is null when no request ran.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer

class EthereumInfo(
    val ethereumWallet: String,
    val timerInfo: ExpirableTransfer,
    val code: String?
)
