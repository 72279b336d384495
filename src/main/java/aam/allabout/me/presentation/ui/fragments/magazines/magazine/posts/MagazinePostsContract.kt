/*
 * Declares the view and presenter pair for the magazine posts screen: the view can also map a
 * position to a category name, and the presenter carries the user id, magazine id and the loaded
 * magazine.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts

import app.allabout.me.presentation.ui.fragments.posts.PostsView as BasePostsView
import app.allabout.me.presentation.ui.fragments.posts.PostsPresenterContract
import all.me.app.model.magazine.Magazine

interface MagazinePostsContract {

    interface CategoryNameSource : BasePostsView {
        fun getCategoryName(position: Int): String
    }

    interface MagazinePostsPresenter : PostsPresenterContract<CategoryNameSource> {
        var userId: String
        val magazine: Magazine?
        var magazineId: String
    }
}
