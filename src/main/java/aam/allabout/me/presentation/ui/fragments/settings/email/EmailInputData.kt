/*
 * Wraps an email string as login input: the shared input flow reads it through value, checks
 * emptiness and email format, and reports INVALID_EMAIL unless another error code is passed.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputData
import all.me.app.net.error.ErrorCode
import all.me.app.utils.ValidationUtils

open class EmailInputData(
    val login: String,
    override val errorCode: ErrorCode = ErrorCode.INVALID_EMAIL
) : LoginInputData {
    override val value get() = login
    override val hasEmptyField: Boolean get() = value.isEmpty()
    override val isValid: Boolean get() = ValidationUtils.isValidEmail(value)
}
