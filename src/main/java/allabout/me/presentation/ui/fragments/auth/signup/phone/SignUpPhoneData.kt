/*
 * Holds one snapshot of the sign-up form: the phone login, the country and the full name. It
 * extends the phone input data with a name check, so validity covers both fields and reports which
 * one failed.
 */
package allabout.me.presentation.ui.fragments.auth.signup.phone

import all.me.app.net.error.ErrorCode
import all.me.app.utils.ValidationUtils
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneInputData

open class SignUpPhoneData(login: String, country: String, private val fullName: String) : PhoneInputData(login, country) {

    /**
     * Assigned only when isValid returns false, so reading it before a failed check throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var errorCode: ErrorCode

    fun getFullName() = fullName

    override val hasEmptyField: Boolean get() {
        return login.isEmpty() || fullName.isEmpty()
    }

    /**
     * Name is checked before phone, so when both are bad the reported code is INVALID_FULL_NAME.
     * Each call overwrites errorCode as a side effect.
     */
    override val isValid: Boolean get() {
        if (!ValidationUtils.isValidName(fullName)) {
            errorCode = ErrorCode.INVALID_FULL_NAME
            return false
        }
        if (!ValidationUtils.isValidPhone(login)) {
            errorCode = ErrorCode.INVALID_PHONE_NUMBER
            return false
        }
        return true
    }
}
