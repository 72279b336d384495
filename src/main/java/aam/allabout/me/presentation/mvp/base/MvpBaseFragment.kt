/*
 * Fragment base that can also act as a dialog; it reports network errors as a snackbar or a dialog
 * and starts analytics on resume.
 */
package aam.allabout.me.presentation.mvp.base

import aam.allabout.me.presentation.ui.home.MenuPresenter
import all.me.app.ui.error.AppShowErrorHelper
import all.me.core.net.exception.NetworkException
import all.me.core.ui.base.fragment.BaseDialogFragment
import all.me.core.ui.base.presenter.Presenter

abstract class MvpBaseFragment<V, P : Presenter<V>> : BaseDialogFragment<V, P>() {

    private var keyboardSupported = false

    override fun isKeyboardSupported(): Boolean {
        return keyboardSupported
    }

    /**
     * The snackbar needs the hosting activity to implement AppShowErrorHelper.ViewProvider. In any
     * other activity, nothing is shown for the error.
     */
    override fun onError(errorCode: NetworkException) {
        if (activity is AppShowErrorHelper.ViewProvider) {
            AppShowErrorHelper.makeErrorSnackbar(
                activity as AppShowErrorHelper.ViewProvider,
                errorCode
            )
        }
    }

    override fun onErrorNotified(errorCode: NetworkException) {
        AppShowErrorHelper.showErrorDialog(requireContext(), errorCode)
    }

    override fun onResume() {
        super.onResume()
        // Analytics start only when the presenter is not a MenuPresenter and logTag is non-empty.
        // A screen whose logTag is empty is therefore never started on resume.
        val tag = logTag
        if (presenter !is MenuPresenter) {
            if (tag.isNotEmpty()) {
                presenter.getAnalytics().onStart()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
