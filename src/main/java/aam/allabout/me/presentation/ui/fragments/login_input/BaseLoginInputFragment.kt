/*
 * Base fragment for a login input screen with one primary field, driven by a presenter through the
 * login input view contract. Each concrete screen supplies the title, subtitle and home icon. The
 * presenter shows and hides progress, toggles the submit button and reports errors through the
 * overrides here. Those overrides look up their widgets by id on every call. A helper turns the
 * terms and privacy phrases in a policy text into clickable links.
 */
package aam.allabout.me.presentation.ui.fragments.login_input

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.widgets.SmoothProgressBar
import all.me.app.net.error.ErrorCode
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.autolinklibrary.AutoLinkMode
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.autolinklibrary.AutoLinkClickListener
import all.me.core.ui.widgets.edittext.Callback as EditTextWithError
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.ResourceUtils
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.allabout.me.R

abstract class BaseLoginInputFragment<V, P, D> : BaseMvpFragment<V, P>(),
        LoginInputContract.LoginInputView<D> where P: Presenter<V>, V: LoginInputContract.LoginInputView<D>, D: LoginInputData {

    /**
     * String resources for the toolbar title and subtitle, plus the toolbar home icon, supplied by
     * each concrete screen and read once the view exists.
     */
    protected abstract val titleResId: Int
    protected abstract val subtitleResId: Int
    protected abstract val homeIconType: ToolbarHomeIconType

    /**
     * Each lookup runs again on every call. It yields null when the view is gone or the id holds
     * another widget type, so the progress, submit and input calls below do nothing then.
     */
    private fun findProgressBar() = view?.findViewById<View>(R.id.loadingView) as? SmoothProgressBar
    private fun findSubmitButton() = view?.findViewById<View>(R.id.submitInputButton) as? Button
    private fun findSubTitleView() = view?.findViewById<View>(R.id.subTitleView) as? TextView
    private fun findPrimaryInput() = view?.findViewById<View>(R.id.primaryInputView) as? EditTextWithError

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findSubTitleView()?.text = LocaleUtils.getString(subtitleResId)
        findPrimaryInput()?.also { layout ->
            layout.perform()
        }
    }

    /**
     * Requires the fragment's view, since view!! throws when there is none; the toolbar is found
     * inside this fragment's own layout.
     */
    override fun createToolbar() = ToolbarConfig(
            view!!.findViewById(R.id.toolbar),
            titleRes = titleResId,
            homeIconType = homeIconType
    )

    /**
     * Only the four input-related codes go to showError for inline display; every other error
     * falls back to the base fragment's handling.
     */
    override fun onError(errorCode: NetworkException) {
        if (errorCode == ErrorCode.EMAIL_EXISTS || errorCode == ErrorCode.PHONE_EXISTS
                || errorCode == ErrorCode.INVALID_EMAIL || errorCode == ErrorCode.INVALID_PHONE_NUMBER)
            showError(errorCode)
        else super.onError(errorCode)
    }

    override fun showProgress() {
        findProgressBar()?.show()
    }

    override fun hideProgress() {
        findProgressBar()?.hide()
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        findSubmitButton()?.isEnabled = enabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Makes the terms and privacy phrases of the policy text in [policyView] clickable.
     */
    protected fun setupPolicyLinks(
            policyView: AutoLinkTextView,
            termsClickListener: () -> Unit,
            privacyClickListener: () -> Unit
    ) {
        // The two phrases serve both as the link pattern and as the keys the listener compares
        // against. For phrases A and B the pattern is A|B, so either one inside the full policy
        // sentence becomes a custom-mode link.
        val termsText = LocaleUtils.getString(R.string.check_policy)
        val privacyText = LocaleUtils.getString(R.string.check_privacy)
        val linkText = LocaleUtils.getString(R.string.check_privacy_text)
        val regex = "$termsText|$privacyText"
        policyView.setCustomRegex(regex)
        policyView.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM)
        policyView.setSelectedStateColor(ResourceUtils.getColor(R.color.common_80))
        policyView.setCustomModeColor(ResourceUtils.getColor(R.color.common))
        policyView.setAutoLinkOnClickListener(PolicyLinkListener(
                regex,
                termsText,
                termsClickListener,
                privacyText,
                privacyClickListener,
                linkText
        ))
        policyView.setAutoLinkText(linkText)
    }

    private class PolicyLinkListener(
            private val regex: String,
            private val termsText: String,
            private val onTermsClick: () -> Unit,
            private val privacyText: String,
            private val onPrivacyClick: () -> Unit,
            private val linkText: String
    ) : AutoLinkClickListener {
        /**
         * Ignores other modes and empty matches. Otherwise it trims surrounding spaces and control
         * characters and compares ignoring case, so a match of " Terms " still runs the terms
         * callback, while text matching neither phrase does nothing.
         */
        override fun onAutoLinkClick(mode: AutoLinkMode, matchedText: String) {
            if (mode == AutoLinkMode.MODE_CUSTOM && matchedText.isNotEmpty()) {
                if (termsText.equals(matchedText.trim { it <= ' ' },ignoreCase = true))
                    return onTermsClick.invoke()
                if (privacyText.equals(matchedText.trim { it <= ' ' },ignoreCase = true))
                    return onPrivacyClick.invoke()
            }
        }
    }
}
