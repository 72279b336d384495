/*
 * Adds the selected country to the code and login held by CodeVerificationParams.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams

open class PhoneVerificationData(
    val country: String,
    code: String?, login: String)
    : CodeVerificationParams(code, login)
