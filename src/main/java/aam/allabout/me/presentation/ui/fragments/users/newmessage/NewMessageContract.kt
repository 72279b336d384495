/*
 * Ties the new-message screen's view and presenter to the shared users-list view and presenter
 * contracts.
 */
package aam.allabout.me.presentation.ui.fragments.users.newmessage

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface NewMessageContract {

	interface View : UsersView

	interface Presenter : UsersPresenter<View>

}
