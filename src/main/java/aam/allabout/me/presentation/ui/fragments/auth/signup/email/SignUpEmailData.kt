/*
 * Holds the email and full name typed on sign-up and checks them, recording which check failed in
 * errorCode.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputData

import all.me.app.net.error.ErrorCode
import all.me.app.utils.ValidationUtils

open class SignUpEmailData(val login: String,
                           val fullName: String) : LoginInputData {

    override lateinit var errorCode: ErrorCode

    override val value: String get() = login

    override val hasEmptyField: Boolean get() {
        return login.isEmpty() || fullName.isEmpty()
    }

    /**
     * The name is checked first, so when both are bad errorCode is INVALID_FULL_NAME. errorCode is
     * set only on failure, so read it only after isValid returns false.
     */
    override val isValid: Boolean get() {
        if (!ValidationUtils.isValidName(fullName)) {
            errorCode = ErrorCode.INVALID_FULL_NAME
            return false
        }
        if (!ValidationUtils.isValidEmail(login)) {
            errorCode = ErrorCode.INVALID_EMAIL
            return false
        }
        return true
    }
}
