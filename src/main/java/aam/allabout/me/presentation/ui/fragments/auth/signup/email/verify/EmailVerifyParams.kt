/*
 * Code-verification parameters for email sign-up, adding the full name that the fragment stores.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams

open class EmailVerifyParams(
	code: String?,
	login: String,
	val fullName: String
) : CodeVerificationParams(code, login)
