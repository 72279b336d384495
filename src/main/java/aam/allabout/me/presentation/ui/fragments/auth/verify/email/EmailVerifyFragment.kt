/*
 * Email variant of the shared code-verification screen. It binds to the email presenter, replaces
 * the prompt text once the view exists, and is built through newInstance so that the base class's
 * arguments reach it.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.email

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams
import all.me.core.locale.translate
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import kotlinx.android.synthetic.main.fragment_verify_code.*
import org.jetbrains.anko.support.v4.withArguments

class EmailVerifyFragment : CodeVerificationFragment<EmailVerifyContract.View, EmailVerifyContract.Presenter>(),
    EmailVerifyContract.View {
    override val presenterClass = EmailVerifyContract.Presenter::class

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the layout holding verifyCodeText is already inflated when the text
        // is set.
        verifyCodeText.text = R.string.register_code_dialog_email_text.translate()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(params: CodeVerificationParams) = EmailVerifyFragment().apply {
            // buildArguments returns an array that is spread into withArguments, so the fragment
            // carries exactly the pairs the base class builds from params.
            withArguments(*buildArguments(params))
        }
    }
}
