/*
 * Fragment that shows the password-info layout and the back toolbar, and gets its presenter from
 * the presenter interface class. It turns home-button taps into the Unit stream that the presenter
 * subscribes to. The toolbar config reads the toolbar from the created view, so it works only
 * while that view exists.
 */
package aam.allabout.me.presentation.ui.fragments.auth.verify.password.info

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import all.me.core.ui.extensions.debounceClicks
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.view.View
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_forgot_password_info.*

class PasswordInfoFragment : BaseMvpFragment<PasswordInfoContract.PasswordInfoView, PasswordInfoContract.PasswordInfoPresenter>(), PasswordInfoContract.PasswordInfoView {

    override val presenterClass = PasswordInfoContract.PasswordInfoPresenter::class

    override fun homeButtonClicks(): Observable<Unit> {
        // Whatever debounceClicks emits is mapped to Unit, so the presenter learns only that a tap
        // happened.
        return homeButton.debounceClicks()
                .map { Unit }
    }

    // view!! throws if this is called before the view is created or after it is destroyed.
    override fun createToolbar() = ToolbarConfig(toolbar = view!!.findViewById<View>(R.id.toolbar), homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT, titleRes = R.string.title_activity_recover)

    override fun getLayoutId() = R.layout.fragment_forgot_password_info
}
