/*
 * Shows the attach-email form and turns its widgets into the view contract: text changes and
 * debounced next clicks become streams, while button state and error display are set from outside.
 * newInstance stores the action's profile under the timer-info key, next to the request-code
 * arguments. onInit runs the base setup and then hands that value to the presenter. Network errors
 * are routed by code to an inline field error, a snackbar or a dialog.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.BaseCodeEntryFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.transaction.ProfileAction
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.extensions.textChanges
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_attach_email.*
import org.jetbrains.anko.support.v4.withArguments

class AttachEmailFragment : BaseCodeEntryFragment<AttachEmailContract.AttachEmailView, AttachEmailContract.AttachEmailPresenterContract>(), AttachEmailContract.AttachEmailView {

    override fun getLayoutId() = R.layout.fragment_attach_email

    override val presenterClass = AttachEmailContract.AttachEmailPresenterContract::class

    /**
     * Each read builds a new stream from the field, and the presenter reads it once when it
     * attaches.
     */
    override val emailChanges: Observable<String>
        get() = emailEditText.textChanges()

    /**
     * Emits the field's text as it is at click time, so the presenter gets the current email.
     */
    override val nextClicks: Observable<String>
        get() = next
                .debounceClicks()
                .map { emailEditText.text.toString() }

    override fun enableButton(enabled: Boolean) {
        next.isEnabled = enabled
    }

    override fun onError(errorCode: NetworkException) {
        when (errorCode) {
            ErrorCode.INVALID_EMAIL,
            ErrorCode.EMAIL_EXISTS -> showEditTextError(emailEditText, errorView, errorCode)
            // The cast requires the hosting activity to implement ViewProvider, or it throws.
            ErrorCode.NO_INTERNET_CONNECTION -> AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
            else -> AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
        }
    }

    override fun onInit() {
        super.onInit()
        // Arguments must be present, and the stored value must be an EmailTransfer or null, or
        // this line throws.
        presenter.setTimerInfo(arguments!!["args.timer_info"] as EmailTransfer?)
    }

    companion object {
        fun newInstance(params: ProfileAction): AttachEmailFragment {
            val fragment = AttachEmailFragment()
            fragment.withArguments("args.timer_info" to params.profile, fragment.createArguments(params.requestCode))
            return fragment
        }
    }
}
