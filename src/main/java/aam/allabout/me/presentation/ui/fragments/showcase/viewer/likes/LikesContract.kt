/*
 * Ties the product likes screen's view and presenter to the shared users view and presenter
 * contracts.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface LikesContract {

    interface View : UsersView

    interface Presenter : UsersPresenter<View>

}
