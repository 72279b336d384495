/*
 * Carries the user id and current email passed into newInstance.
 */
package app.allabout.me.presentation.ui.fragments.settings.email.update_unverified

class UpdateEmailParams(
    val userId: String,
    val email: String
)
