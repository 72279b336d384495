/*
 * Gives floating container fragments one way to surface network errors and build their permission
 * helper. Plain errors become a snackbar through the host activity, and notified errors become a
 * dialog.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.util.TrackingProvider
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.floating_container.FloatingFragment
import all.me.core.utils.PermissionRequester

abstract class BaseMvpContainerFragment<V : BaseFragmentView, P : Presenter<V>> : FloatingFragment<V, P>() {

    /**
     * Does nothing when the host activity is null or does not implement
     * AppShowErrorHelper.ViewProvider.
     */
    override fun onError(errorCode: NetworkException) {
        (activity as? AppShowErrorHelper.ViewProvider)
            ?.let { AppShowErrorHelper.makeErrorSnackbar(it, errorCode) }
    }

    override fun onErrorNotified(errorCode: NetworkException) {
        AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
    }

    override fun createPermissionsWrapper(): PermissionRequester = TrackingProvider.create(this)

}
