/*
 * Declares the view and presenter pair for the post likes list, whose presenter must also carry a
 * collection and an author id.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer.likes

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface LikesContract {

    interface LikesView : UsersView

    interface LikesPresenterContract : UsersPresenter<LikesView> {
        var collection: String

        var authorId: String
    }

}
