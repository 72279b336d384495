/*
 * Holds the email and password typed for an email update and checks them in a fixed order, empty
 * email first, then empty password, then email format. The first failing check decides the
 * reported error code.
 */
package app.allabout.me.presentation.ui.fragments.settings.email.update_unverified

import all.me.app.net.error.ErrorCode
import all.me.app.utils.ValidationUtils

class UpdateEmailData(val email: String,
                      val password: String) {

    /**
     * This stays uninitialized until isValid has returned false at least once, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var errorCode: ErrorCode
        private set

    // Validation also records the reason in errorCode when it fails
    val isValid: Boolean
        get() = when {
            // For example, if both fields are empty, EMPTY_EMAIL is recorded and the password is
            // never checked.
            email.isEmpty() -> {
                errorCode = ErrorCode.EMPTY_EMAIL
                false
            }
            password.isEmpty() -> {
                errorCode = ErrorCode.EMPTY_PASSWORD
                false
            }
            !ValidationUtils.isValidEmail(email) -> {
                errorCode = ErrorCode.INVALID_EMAIL
                false
            }
            else -> true
        }

}
