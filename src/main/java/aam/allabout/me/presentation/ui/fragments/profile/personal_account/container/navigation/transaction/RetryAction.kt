/*
 * Defines the navigation action for retrying, which carries no data and uses request code 18.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

class RetryAction : TransactionAction(18)
