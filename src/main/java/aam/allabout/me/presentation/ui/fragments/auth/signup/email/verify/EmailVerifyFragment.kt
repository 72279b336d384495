/*
 * Shows the email sign-up code screen, replaces the prompt with the email-specific text, and hands
 * the full name to the presenter. newInstance stores the name under "args.full_name" beside the
 * shared code-verification arguments, and onInit reads it back under the same key, so the two keys
 * must stay in step.
 */
package aam.allabout.me.presentation.ui.fragments.auth.signup.email.verify

import aam.allabout.me.presentation.ui.fragments.auth.signup.SignUpVerifyIntroFragment
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.safe.SafeTextView
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class EmailVerifyFragment : SignUpVerifyIntroFragment<EmailVerifyContract.View, EmailVerifyContract.Presenter>(),
                            EmailVerifyContract.View {

	override val presenterClass: KClass<EmailVerifyContract.Presenter> get() {
		return EmailVerifyContract.Presenter::class
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Runs after super so the base layout already exists; only the prompt text differs from
		// the phone screen.
		view.findViewById<SafeTextView>(R.id.verifyCodeText).text = LocaleUtils.getString(R.string.register_code_dialog_email_text)
	}

	override fun onInit() {
		// The qualified super picks the SignUpVerifyIntroFragment implementation, and it runs
		// before the presenter's name is set.
		super<SignUpVerifyIntroFragment>.onInit()
		// Throws if the fragment was built without arguments or without this key, since both the
		// !! and the cast to String fail on null.
		val fullName = arguments!!.get("args.full_name") as String
		presenter.fullName = fullName
	}

	companion object {
		fun newInstance(params: EmailVerifyParams): EmailVerifyFragment {
			val fragment = EmailVerifyFragment()
			// the full name goes first, followed by the common code verification arguments
			return fragment.withArguments("args.full_name" to params.fullName, *fragment.buildArguments(params))
		}
	}
}
