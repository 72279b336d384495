/*
 * Declares the search screen's view, which adds the current query to UsersView, and a presenter
 * bound to that view.
 */
package aam.allabout.me.presentation.ui.fragments.users.search

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface SearchUsersContract {

    interface View : UsersView{
        val query: String
    }

    interface Presenter : UsersPresenter<View>
}
