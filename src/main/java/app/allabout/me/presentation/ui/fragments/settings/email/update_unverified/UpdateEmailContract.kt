/*
 * Defines the MVP contract for changing an unverified email: the view supplies resend and save
 * click streams and display operations, and the presenter holds the target user id.
 */
package app.allabout.me.presentation.ui.fragments.settings.email.update_unverified

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface UpdateEmailContract {
    interface UpdateEmailView : BaseFragmentView, ErrorHandler {
        fun getResendConfirmationClicks(): Observable<Unit>
        fun setEmail(email: String)
        /**
         * Emits one entry per save request with the entered credentials.
         */
        fun getSaveRequests(): Observable<UpdateEmailData>
        fun showLoading()
        fun hideLoading()
        fun showConfirmationResult()
        fun hideConfirmationResult()
        fun clearInputs()
        fun clearErrors()
        fun hideKeyboard()
    }

    interface UpdateEmailPresenter : Presenter<UpdateEmailView> {
        var userId: String
    }
}
