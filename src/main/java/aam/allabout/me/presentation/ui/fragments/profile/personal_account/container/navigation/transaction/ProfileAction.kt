/*
 * Wraps an EmailTransfer profile, which may be null, in a navigation action with request code 11.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer

class ProfileAction(val profile: EmailTransfer?) : TransactionAction(11)
