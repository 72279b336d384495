/*
 * Defines the navigation action for cancelling, which carries no data and uses request code 10.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

class CancelAction : TransactionAction(10)
