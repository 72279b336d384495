/*
 * Shows the phone sign-up code screen, replaces the prompt with the phone-specific text, and hands
 * the full name and country code to the presenter. newInstance stores them under "args.full_name"
 * and "args.country_code" ahead of the shared code-verification arguments, and onInit reads both
 * back under the same keys. A missing or null value fails the String cast.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify

import aam.allabout.me.presentation.ui.fragments.auth.signup.SignUpVerifyIntroFragment
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.safe.SafeTextView
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class PhoneVerifyFragment : SignUpVerifyIntroFragment<PhoneVerifyContract.View, PhoneVerifyContract.Presenter>(),
                            PhoneVerifyContract.View {

	override val presenterClass: KClass<PhoneVerifyContract.Presenter> get() {
		return PhoneVerifyContract.Presenter::class
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Runs after super so the base layout already exists.
		view.findViewById<SafeTextView>(R.id.verifyCodeText).text = LocaleUtils.getString(R.string.register_code_dialog_phone_text)
	}

	override fun onInit() {
		// The qualified super runs the SignUpVerifyIntroFragment implementation before the
		// presenter fields are filled.
		super<SignUpVerifyIntroFragment>.onInit()
		val fullName = arguments!!.get("args.full_name") as String
		presenter.fullName = fullName
		// The value comes from params.country, the country passed to PhoneVerificationData.
		val countryCode = arguments!!.get("args.country_code") as String
		presenter.countryCode = countryCode
	}

	companion object {
		fun newInstance(params: PhoneVerifyParams): PhoneVerifyFragment {
			val fragment = PhoneVerifyFragment()
			// full name and country code go first, followed by the common code verification arguments
			return fragment.withArguments(
				"args.full_name" to params.fullName,
				"args.country_code" to params.country,
				*fragment.buildArguments(params))
		}
	}
}
