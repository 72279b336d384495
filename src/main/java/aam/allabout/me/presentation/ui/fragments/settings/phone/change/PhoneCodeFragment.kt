/*
 * Shows the code verification screen for a phone change, built on the generic verification
 * fragment. newInstance stores the verification data as string arguments, and onInit hands the
 * stored country to the presenter. The view methods switch the prompt from the old phone to the
 * new one and report success with a snackbar.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.change

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData
import aam.allabout.me.util.getHtmlSpanned
import all.me.core.locale.LocaleUtils
import all.me.core.ui.recyclerview.SnackbarHelper
import all.me.core.ui.extensions.hideView
import all.me.core.ui.extensions.showView
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.edittext.CodeInputView
import all.me.core.ui.widgets.safe.SafeTextView
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments

class PhoneCodeFragment : CodeVerificationFragment<PhoneCodeContract.PhoneCodeView, PhoneCodeContract.PhoneCodePresenter>(), PhoneCodeContract.PhoneCodeView {

    override val presenterClass = PhoneCodeContract.PhoneCodePresenter::class

    private fun createArguments(params: PhoneVerificationData): Array<Pair<String, String?>> =
            arrayOf("args.code" to params.code, "args.login" to params.login, "args.country" to params.country)

    override fun onInit() {
        super.onInit()
        // A missing or non-string country argument becomes an empty string. This must run before
        // any verify or resend request, because the presenter's country is lateinit and reading it
        // unset throws.
        presenter.setCountryCode(arguments?.get("args.country") as? String ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SafeTextView>(R.id.verifyCodeText)!!.setText(getHtmlSpanned(R.string.update_code_dialog_phone_old_text))
    }

    /**
     * Reuses the same input for the second code: clearing it drops digits left over from the first
     * code, and the resend button is hidden from then on.
     */
    override fun showNewCodeInput() {
        view!!.findViewById<SafeTextView>(R.id.verifyCodeText)!!.setText(getHtmlSpanned(R.string.update_code_dialog_phone_new_text))
        view!!.findViewById<CodeInputView>(R.id.codeInputView)!!.clear()
        view!!.findViewById<MeButtonOld>(R.id.resendCodeButton)!!.hideView()
        view!!.findViewById<CodeInputView>(R.id.codeInputView)!!.showView()
    }

    override fun shouldShowBottomNavigation() = false

    override fun showSuccess() {
        activity?.let {
            SnackbarHelper.showSuccess(it, it.findViewById(R.id.place_snack_bar), LocaleUtils.getLocalizedString(R.string.settings_notification_done), -1)
        }
    }

    companion object {

        /**
         * withArguments puts the three pairs into the fragment's argument bundle, and onInit later
         * reads the "args.country" key from it.
         */
        fun newInstance(params: PhoneVerificationData): PhoneCodeFragment {
            return PhoneCodeFragment().also {
                it.withArguments(*it.createArguments(params))
            }
        }
    }
}
