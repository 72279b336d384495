/*
 * Base for code-entry fragments inside the personal account container. A request code is stored in
 * the fragment arguments and passed to the presenter in onInit. Every result is forwarded to the
 * parent container together with the presenter's current code. The class also offers helpers that
 * show or clear error text under inputs and copy text to the clipboard with a toast.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.code

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.ContainerContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.PersonalAccountContainerFragment
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.utils.ClipboardHelper
import all.me.core.locale.LocaleUtils
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.edittext.CodeInputView
import all.me.core.utils.ResourceUtils
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.allabout.me.R

abstract class BaseCodeEntryFragment<V, P> : BaseMvpFragment<V, P>(), CodeEntryContract.CodeEntryView where V : BaseFragmentView, V : CodeEntryContract.CodeEntryView, P : Presenter<V>, P : CodeEntryContract.RequestCodeHolder {

    companion object {
        private const val KEY_REQUEST_CODE = "args.request_code"
    }

    /**
     * Set in onCreate, so showEditTextError only shows the error colour after onCreate has run.
     */
    private var errorColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        errorColor = ResourceUtils.getColor(R.color.alerts_error)
    }

    override fun onInit() {
        super.onInit()
        // If there are no arguments or the value is not an Int, the presenter keeps its own
        // default code.
        val requestCode = arguments?.get(KEY_REQUEST_CODE) as? Int
        if (requestCode != null) {
            presenter.setRequestCode(requestCode)
        }
    }

    /**
     * Builds the pair for withArguments, for example 5 becomes "args.request_code" to 5.
     */
    fun createArguments(requestCode: Int): Pair<String, Int> = KEY_REQUEST_CODE to requestCode

    /**
     * Nothing is sent if the parent fragment is not a container view.
     */
    override fun sendResult(result: Any?) {
        (parentFragment as? ContainerContract.ContainerView)?.forwardEvent(presenter.getRequestCode(), result)
    }

    /**
     * Skipped when the fragment has no context.
     */
    protected fun copyToClipboard(text: String) {
        val ctx = context
        if (ctx != null) {
            ClipboardHelper.copyTextWithToast(ctx, text, LocaleUtils.getString(R.string.personal_ac_wallet_address_copied))
        }
    }

    override fun navigateBack() {
        (parentFragment as? PersonalAccountContainerFragment)?.showLoading()
    }

    override fun detachView() {
        (parentFragment as? PersonalAccountContainerFragment)?.hideLoading()
    }

    /**
     * Recolours the text and shows the message for the network error; clearEditTextError undoes
     * both by turning the text black and hiding the message.
     */
    protected fun showEditTextError(editText: EditText, errorView: TextView, errorCode: NetworkException) {
        editText.setTextColor(errorColor)
        errorView.text = AppShowErrorHelper.getErrorText(errorCode)
        errorView.show()
    }

    /**
     * Unlike showEditTextError, the entered code is wiped rather than recoloured.
     */
    protected fun showCodeInputError(codeInputView: CodeInputView, errorView: TextView, errorCode: NetworkException) {
        codeInputView.clear()
        errorView.text = AppShowErrorHelper.getErrorText(errorCode)
        errorView.show()
    }

    protected fun clearEditTextError(editText: EditText, errorView: TextView) {
        editText.setTextColor(Color.BLACK)
        errorView.text = null
        errorView.hide()
    }

    protected fun clearErrorView(errorView: TextView) {
        errorView.text = null
        errorView.hide()
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
