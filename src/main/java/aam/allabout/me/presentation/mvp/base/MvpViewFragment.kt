/*
 * Base for app-bar fragments hosting a tab pager. It shows onError as a snackbar only when the
 * activity is an AppShowErrorHelper.ViewProvider, shows onErrorNotified as a dialog, and builds
 * its permission requester with TrackingProvider. Unlike MvpFragment, it sets up no video or
 * volume-key handling.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.util.TrackingProvider
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.AppBarTabsFragment
import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract
import all.me.core.utils.PermissionRequester

abstract class MvpViewFragment<V : PagerHost, P : TabPresenterContract<V>> :
    AppBarTabsFragment<V, P>() {

    override fun onError(errorCode: NetworkException) {
        if (activity is AppShowErrorHelper.ViewProvider) {
            AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
        }
    }

    override fun onErrorNotified(errorCode: NetworkException) {
        AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
    }

    override fun createPermissionsWrapper(): PermissionRequester {
        return TrackingProvider.create(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
