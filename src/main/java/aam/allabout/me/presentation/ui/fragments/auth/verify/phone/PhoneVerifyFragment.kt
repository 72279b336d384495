/*
 * Phone variant of the shared code-verification screen. newInstance packs the country code with
 * the base arguments, onInit copies that country code into the presenter, and onViewCreated sets
 * the phone prompt text.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.phone

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData
import all.me.core.locale.translate
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import kotlinx.android.synthetic.main.fragment_verify_code.*
import org.jetbrains.anko.support.v4.withArguments

class PhoneVerifyFragment : CodeVerificationFragment<PhoneVerifyContract.View, PhoneVerifyContract.Presenter>(),
    PhoneVerifyContract.View {
    override val presenterClass = PhoneVerifyContract.Presenter::class

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verifyCodeText.text = R.string.register_code_dialog_phone_text.translate()
    }

    override fun onInit() {
        super.onInit()
        // arguments!! throws if the fragment has no arguments, and the cast throws if the stored
        // value is missing or is not a String. This must run before the presenter builds any model
        // request.
        presenter.countryCode = arguments!![ARGS_COUNTRY_CODE] as String
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(params: PhoneVerificationData) = PhoneVerifyFragment().apply {
            // The country-code pair is placed before the spread base pairs. ARGS_COUNTRY_CODE is
            // private, so only this class writes and reads that key.
            withArguments(ARGS_COUNTRY_CODE to params.country, *buildArguments(params))
        }

        private const val ARGS_COUNTRY_CODE = "args.country_code"
    }
}
