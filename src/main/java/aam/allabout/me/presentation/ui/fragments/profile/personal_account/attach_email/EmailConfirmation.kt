/*
 * Result payload holding the email, its timer info and a code, which is null when stored timer
 * info was reused.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer

class EmailConfirmation(val email: String, val timerInfo: EmailTransfer, val code: String?)
