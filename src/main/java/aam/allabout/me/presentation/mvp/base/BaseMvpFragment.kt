/*
 * Base presenter fragment with the same error handling and permission helper as the container
 * fragment. It also starts the presenter's analytics each time the screen resumes, unless the
 * presenter is a MenuPresenter or the screen name is empty.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.presentation.ui.home.MenuPresenter
import aam.allabout.me.util.TrackingProvider
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.PresenterFragment
import all.me.core.ui.base.presenter.Presenter
import all.me.core.utils.PermissionRequester

abstract class BaseMvpFragment<V, P : Presenter<V>> : PresenterFragment<V, P>() {

    override fun onError(errorCode: NetworkException) {
        (activity as? AppShowErrorHelper.ViewProvider)
            ?.let { AppShowErrorHelper.makeErrorSnackbar(it, errorCode) }
    }

    override fun onErrorNotified(errorCode: NetworkException) {
        AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
    }

    override fun onResume() {
        super.onResume()
        val name = getScreenName()
        // Both conditions must hold. A MenuPresenter screen, or a screen whose getScreenName()
        // returns an empty string, never calls analytics.onStart here.
        if (presenter !is MenuPresenter && !name.isEmpty()) {
            presenter.analytics.onStart()
        }
    }

    override fun createPermissionsWrapper(): PermissionRequester = TrackingProvider.create(this)

}
