/*
 * Ties the members screen's view and presenter to the shared users-list view and presenter
 * contracts.
 */
package aam.allabout.me.presentation.ui.fragments.users.members

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface MembersContract {

	interface View : UsersView

	interface Presenter : UsersPresenter<View>

}
