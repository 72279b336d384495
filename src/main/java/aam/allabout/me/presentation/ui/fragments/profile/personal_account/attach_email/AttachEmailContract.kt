/*
 * Defines the view and presenter pair for the attach-email screen. The view streams email edits
 * and next-button clicks, each click carrying the typed email, and lets the presenter toggle the
 * button. The presenter also accepts optional timer info on top of its code-entry role.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.attach_email

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.EmailTransfer
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface AttachEmailContract {

    interface AttachEmailView : CodeEntryContract.CodeEntryView, BaseFragmentView, ErrorHandler {
        val emailChanges: Observable<String>
        val nextClicks: Observable<String>
        fun enableButton(enabled: Boolean)
    }

    interface AttachEmailPresenterContract : CodeEntryContract.RequestCodeHolder, Presenter<AttachEmailView> {
        fun setTimerInfo(timerInfo: EmailTransfer?)
    }
}
