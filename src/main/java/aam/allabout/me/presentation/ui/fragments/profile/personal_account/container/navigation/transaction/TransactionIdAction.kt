/*
 * Carries a transaction identifier String in a navigation action with request code 17.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

class TransactionIdAction(val transactionId: String) : TransactionAction(17)
