/*
 * Carries an entered phone number and its country as login input, valid only when
 * ValidationUtils.isValidPhone accepts the number.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone

import all.me.app.net.error.ErrorCode
import all.me.app.utils.ValidationUtils
import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputData

open class PhoneInputData(
    val login: String,
    val country: String,
    override val errorCode: ErrorCode = ErrorCode.INVALID_PHONE_NUMBER)
    : LoginInputData {

    override val value: String get() = login
    /**
     * Only a zero-length string counts as empty, so a string of spaces does not count.
     */
    override val hasEmptyField: Boolean get() = value.isEmpty()

    override val isValid: Boolean get() =
        ValidationUtils.isValidPhone(value)
}
