/*
 * Pairs the email change input view, a login input view typed to EmailInputData, with a presenter
 * bound to that view.
 */
package aam.allabout.me.presentation.ui.fragments.settings.email.change

import aam.allabout.me.presentation.ui.fragments.login_input.LoginInputContract
import aam.allabout.me.presentation.ui.fragments.settings.email.EmailInputData
import all.me.core.ui.base.presenter.Presenter

interface EmailChangeContract {
    interface EmailChangeView : LoginInputContract.LoginInputView<EmailInputData>

    interface EmailChangePresenter : Presenter<EmailChangeView>
}
