/*
 * Shows the password screen for an email passed as a fragment argument and acts as the contract's
 * view by exposing Rx streams over its widgets. newInstance stores the email under STATE_EMAIL,
 * and the email getter reads it back each time a click is mapped. Clicks pass through
 * debounceClicks before being mapped.
 */
package app.allabout.me.presentation.ui.fragments.auth.verify.password

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.view.View
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_enter_password.*
import org.jetbrains.anko.support.v4.withArguments

class EnterPasswordFragment : BaseMvpFragment<EnterPasswordContract.View, EnterPasswordContract.Presenter>(),
    EnterPasswordContract.View {

    companion object {
        private const val STATE_EMAIL = "args.email"

        fun newInstance(email: String): EnterPasswordFragment =
            EnterPasswordFragment().withArguments(STATE_EMAIL to email)
    }

    override val presenterClass = EnterPasswordContract.Presenter::class

    override fun getLayoutId(): Int
        = R.layout.fragment_enter_password

    /**
     * Throws a NullPointerException when arguments is null and a ClassCastException if the stored
     * value is not a String.
     */
    private val email: String
        get() = arguments!!.get(STATE_EMAIL) as String

    override fun passwordChanges(): Observable<String> =
        inputEditText.textChanges()

    /**
     * The password is read from the field when the click is mapped, so each pair carries the text
     * current at that moment.
     */
    override fun signInClicks(): Observable<Pair<String, String>> =
        submitInputButton
            .debounceClicks()
            .map { Pair(email, inputEditText.text) }

    override fun forgotPasswordClicks(): Observable<String> =
        forgotPassword
            .debounceClicks()
            .map { email }

    override fun createToolbar(): ToolbarConfig {
        // The toolbar is looked up on the fragment's root view, so it is null if this runs before
        // that view exists.
        return ToolbarConfig(
            toolbar = view?.findViewById<View>(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            titleRes = R.string.settings_mail_prompt_password
        )
    }

    override fun enableSignInButton(enabled: Boolean) {
        submitInputButton.isEnabled = enabled
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
