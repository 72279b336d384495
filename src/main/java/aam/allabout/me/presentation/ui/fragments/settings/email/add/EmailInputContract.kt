/*
 * Binds the shared login-input view and presenter contracts to EmailInputData, giving the
 * add-email screen its own View and Presenter types.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.add

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData

class EmailInputContract {
    interface View : LoginInputContract.LoginInputView<EmailInputData>
    interface Presenter : all.me.core.ui.base.presenter.Presenter<View>
}
