/*
 * Declares the roles for the user actions settings screen. The view supplies export and delete
 * click streams and shows success or errors. The model runs the export. The presenter connects
 * them.
 */
package app.allabout.me.presentation.ui.fragments.settings.user_actions

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface UserActionsContract {
    interface UserActionsPresenterContract : Presenter<UserActionsView>

    interface UserActionsModel {
        fun exportUser(): Observable<Boolean>
    }

    interface UserActionsView : BaseFragmentView, ErrorHandler {
        fun exportClicks(): Observable<Any>
        fun deleteClicks(): Observable<Any>

        fun showExportDone()

        /**
         * Receives the mapped error. The view compares it against known ErrorCode values.
         */
        fun showError(errorCode: NetworkException)
    }
}
