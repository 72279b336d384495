/*
 * Fragment for the email change code verification screen, built on the shared code verification
 * fragment. It opens with the old-address prompt. When the presenter calls showNewCodeInput, it
 * switches to the new-address prompt, clears the code field and hides the resend button. When the
 * presenter calls showDoneMessage, it shows a success snackbar.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.change

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationParams
import aam.allabout.me.util.getHtmlSpanned
import all.me.core.locale.LocaleUtils
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.recyclerview.SnackbarHelper
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import kotlinx.android.synthetic.main.fragment_verify_code.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class EmailCodeVerificationFragment : CodeVerificationFragment<EmailCodeContract.EmailCodeView, EmailCodeContract.EmailCodePresenter>(),
    EmailCodeContract.EmailCodeView {

    companion object {
        /**
         * Packs the verification params into the fragment arguments through the base class's
         * buildArguments.
         */
        fun newInstance(params: CodeVerificationParams) = EmailCodeVerificationFragment().apply {
            withArguments(*buildArguments(params))
        }
    }

    override val presenterClass: KClass<EmailCodeContract.EmailCodePresenter> = EmailCodeContract.EmailCodePresenter::class

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verifyCodeText.text = getHtmlSpanned(R.string.update_code_dialog_email_old_text)
    }

    override fun showNewCodeInput() {
        verifyCodeText.text = getHtmlSpanned(R.string.update_code_dialog_email_new_text)
        // Clears the first code so the second entry starts empty; resend is hidden for this step.
        codeInputView.clear()
        resendCodeButton.hide()
        codeInputView.show()
    }

    override fun shouldShowBottomNavigation(): Boolean? = false

    override fun showDoneMessage() {
        // Skipped when the fragment is detached from an activity; the snackbar anchors to the
        // activity's place_snack_bar view.
        activity?.let {
            SnackbarHelper.showSuccess(
                it, it.findViewById<View>(R.id.place_snack_bar),
                LocaleUtils.getString(R.string.settings_notification_done), -1
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
