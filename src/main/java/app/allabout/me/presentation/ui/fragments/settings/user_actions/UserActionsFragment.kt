/*
 * Implements the user actions settings screen as an MVP fragment. Its click streams feed the
 * presenter. The presenter calls back showExportDone or showError, and each of these opens an
 * AccountCodeDialog or an error snackbar.
 */
package app.allabout.me.presentation.ui.fragments.settings.user_actions

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract.UserActionsPresenterContract
import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract.UserActionsView
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.dialogs.AccountCodeDialog
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.view.View
import androidx.annotation.StringRes
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_settings_user_actions.*

class UserActionsFragment: BaseMvpFragment<UserActionsView, UserActionsPresenterContract>(), UserActionsView {
    override fun getLayoutId(): Int
        = R.layout.fragment_settings_user_actions
    override val presenterClass = UserActionsPresenterContract::class

    // Finds the toolbar through view!!, so this throws if it is called before the fragment's view
    // exists.
    override fun createToolbar() =
            ToolbarConfig(view!!.findViewById<View>(R.id.toolbar), titleRes = R.string.settings_account, homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT)

    // Each call wraps the export button's clicks in a new Observable. The presenter subscribes to
    // it when the view is attached.
    override fun exportClicks(): Observable<Any> =
            ViewClicks.clicks(userExportAction)

    override fun deleteClicks(): Observable<Any> =
            ViewClicks.clicks(userDeleteAction)

    // Compares the error by equality with three ErrorCode values, and each match gets its own
    // dialog message. Any other error goes to a snackbar. That path casts the host activity to
    // AppShowErrorHelper.ViewProvider, so the cast throws if the activity does not implement it.
    override fun showError(errorCode: NetworkException) {
        when(errorCode) {
            ErrorCode.EMAIL_NOT_CONFIRMED -> showErrorMessage(R.string.export_error_no_email)
            ErrorCode.EXPORT_PROCESSING -> showErrorMessage(R.string.export_error_in_process)
            ErrorCode.EXPORT_EXISTS -> showErrorMessage(R.string.export_error_often)
            else -> AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
        }
    }

    // Builds a dialog with only a description and no title, unlike the success dialog in
    // showExportDone.
    private fun showErrorMessage(@StringRes messageRes: Int) {
        AccountCodeDialog(requireContext())
                .withDescriptionResAndListener(messageRes)
                .build()
    }

    override fun showExportDone() {
        AccountCodeDialog(requireContext())
                .withTitleRes(R.string.general_done)
                .withDescriptionResAndListener(R.string.export_done)
                .build()
    }


    companion object
}
