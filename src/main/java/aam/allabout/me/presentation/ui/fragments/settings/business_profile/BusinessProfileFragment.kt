/*
 * Renders the business-profile settings screen as the view side of the contract. It turns a
 * Boolean into the switch button's text and style, streams button clicks to the presenter, and
 * shows a loading indicator during requests. The indicator's visibility also gates input, because
 * clicks are dropped while it is shown. Two specific error codes open a dialog, and all other
 * errors show a snackbar.
 */
package aam.allabout.me.presentation.ui.fragments.settings.business_profile

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import all.me.app.net.error.ErrorCode
import all.me.app.ui.error.AppShowErrorHelper
import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.core.locale.localize
import all.me.core.net.exception.NetworkException
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.isVisible
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import app.allabout.me.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_settings_business_profile.*

class BusinessProfileFragment : BaseMvpFragment<BusinessProfileContract.View, BusinessProfileContract.Presenter>(),
    BusinessProfileContract.View {

    companion object {}

    override val presenterClass = BusinessProfileContract.Presenter::class

    override fun getLayoutId() = R.layout.fragment_settings_business_profile

    override fun createToolbar(): ToolbarConfig {
        // view!! throws if the toolbar is built before the fragment's view exists.
        return ToolbarConfig(
            toolbar = view!!.findViewById(R.id.toolbar),
            homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            tintColorRes = R.color.transparent
        )
    }

    override fun setSwitchOn(isOn: Boolean) {
        // The text names the action the button will perform: when the profile is on it offers to
        // turn it off, and otherwise it offers to set it up.
        val switchText = if (isOn) R.string.business_profile_off
        else R.string.business_profile_set_up
        switchButton.setBackgroundType(if (isOn) ButtonPresets.regularPreset
        else ButtonPresets.commonOutlinePreset)
        switchButton.setText(switchText.localize())
    }

    // Clicks are ignored while a request is in progress
    override fun observeSwitchClicks(): Observable<Any> = RxView.clicks(switchButton)
        .filter { !loadingView.isVisible() }

    // Showing or hiding loadingView here also turns the click filter in observeSwitchClicks on or
    // off, because that filter checks the same view's visibility.
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingView.startAnimation()
            loadingView.show()
            switchButton.clearTextSize()
        } else {
            loadingView.stopAnimation()
            loadingView.hide()
            switchButton.restoreTextSize()
        }
    }

    override fun onError(errorCode: NetworkException) {
        if (errorCode == ErrorCode.CANNOT_DISABLE_BUSINESS || errorCode == ErrorCode.USER_HAS_ACTIVE_AC) {
            AppShowErrorHelper.showErrorDialog(context!!, errorCode)
        } else {
            // The cast requires the hosting activity to implement ViewProvider; otherwise it
            // throws ClassCastException.
            AppShowErrorHelper.makeErrorSnackbar(activity as AppShowErrorHelper.ViewProvider, errorCode)
        }
    }
}
