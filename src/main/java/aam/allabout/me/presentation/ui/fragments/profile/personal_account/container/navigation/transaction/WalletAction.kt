/*
 * Carries one wallet String in a navigation action with request code 15.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

class WalletAction(val ethWallet: String) : TransactionAction(15)
