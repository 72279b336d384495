package app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.AmountTransfer

/**
 * Carries one withdrawal: the wallet, the amount as raw text, a required amount-transfer timer
 * record and an optional label.
 */
class WithdrawalRequest(
        val ethereumWallet: String,
        val amount: String,
        val timerInfo: AmountTransfer,
        val label: String?
)
