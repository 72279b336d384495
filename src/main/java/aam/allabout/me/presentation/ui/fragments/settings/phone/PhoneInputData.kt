package aam.allabout.me.presentation.ui.fragments.settings.phone

import all.me.app.net.error.ErrorCode
import all.me.app.utils.ValidationUtils
import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputData

open class PhoneInputData(
    private val login: String,
    val country: String,
    private val errorCode: ErrorCode = ErrorCode.INVALID_PHONE_NUMBER)
    : LoginInputData {

    override fun getValue(): String = login
    override fun getErrorCode(): ErrorCode = errorCode
    override fun isEnabled():Boolean = getValue().isEmpty()

    /**
     * Validity depends only on the phone text; the country travels with it but is not checked
     * here.
     */
    override fun isValid(): Boolean =
        ValidationUtils.isValidPhone(getValue())
}
