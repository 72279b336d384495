/*
 * Shows the code-entry screen for verifying a new phone number, reusing CodeVerificationFragment
 * with text specific to phones. newInstance stores the code, login and country as string
 * arguments, and onInit hands the country to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.settings.phone.verify

import aam.allabout.me.presentation.ui.fragments.code_verification.CodeVerificationFragment
import aam.allabout.me.presentation.ui.fragments.settings.phone.PhoneVerificationData
import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.safe.SafeTextView
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class PhoneVerifyFragment : CodeVerificationFragment<CodeVerificationContract.View, CodeVerificationContract.Presenter>(),
    CodeVerificationContract.View {
    override val presenterClass: KClass<CodeVerificationContract.Presenter> = CodeVerificationContract.Presenter::class

    override fun shouldShowBottomNavigation(): Boolean = false

    override fun onInit() {
        super.onInit()
        // A missing or non-String argument gives an empty country.
        presenter.country = arguments?.get("args.country") as? String ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout has no view with the verifyCodeText id.
        view.findViewById<SafeTextView>(R.id.verifyCodeText)!!.text = LocaleUtils.getString(R.string.register_code_dialog_phone_text)
    }

    /**
     * The args.country key must match the one read back in onInit, and a null code is stored as
     * null.
     */
    private fun createArguments(params: PhoneVerificationData): Array<Pair<String, String?>> =
        arrayOf(
            "args.code" to params.code,
            "args.login" to params.login,
            "args.country" to params.country
        )

    companion object {
        fun newInstance(params: PhoneVerificationData) : PhoneVerifyFragment {
            return PhoneVerifyFragment().apply {
                // withArguments puts these pairs into the Bundle of the new instance before it is
                // returned.
                withArguments(*createArguments(params))
            }
        }
    }
}
