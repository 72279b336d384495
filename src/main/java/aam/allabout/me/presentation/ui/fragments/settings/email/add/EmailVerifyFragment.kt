/*
 * Email variant of the code verification screen. It keeps the shared flow, hides bottom navigation
 * and sets an email-specific prompt. Instances come from newInstance, which stores the
 * verification params as fragment arguments.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.add

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.safe.SafeTextView
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import kotlin.reflect.KClass
import org.jetbrains.anko.support.v4.withArguments

class EmailVerifyFragment :
    CodeVerificationFragment<EmailVerifyContract.View, EmailVerifyContract.Presenter>(),
    EmailVerifyContract.View {
    override fun shouldShowBottomNavigation(): Boolean = false

    override val presenterClass: KClass<EmailVerifyContract.Presenter> =
        EmailVerifyContract.Presenter::class

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs after super.onViewCreated, so this text replaces whatever the base class set in the
        // field.
        view.findViewById<SafeTextView>(R.id.verifyCodeText).text =
            LocaleUtils.getString(R.string.register_code_dialog_email_text)
    }

    companion object {
        fun newInstance(params: CodeVerificationParams) = EmailVerifyFragment().apply {
            // buildArguments yields key-value pairs. The spread operator passes them to
            // withArguments, which stores them as the fragment's arguments Bundle.
            withArguments(*buildArguments(params))
        }
    }
}
