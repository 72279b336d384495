/*
 * Declares the view and presenter pair for the post connects list, whose presenter must also carry
 * a collection and an author id.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer.connects

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface ConnectsContract {

    interface ConnectsView : UsersView

    interface ConnectsPresenterContract : UsersPresenter<ConnectsView> {
        var collection: String

        var authorId: String
    }

}
