/*
 * Binds the contacts screen to the shared users MVP types, adding no methods to either side.
 */
package aam.allabout.me.presentation.ui.fragments.users.contacts

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface ContactsContract2 {

    interface View : UsersView

    interface Presenter : UsersPresenter<View>

}
