/*
 * Phone verification data for sign-up, adding the full name that the fragment stores.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify

import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData

open class PhoneVerifyParams(
	country: String,
	phone: String?,
	login: String,
	val fullName: String
) : PhoneVerificationData(country, phone, login)
