package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts

import app.allabout.me.presentation.ui.fragments.posts.BasePostsView
import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter2
import all.me.app.model.magazine.Magazine

interface MagazinePostsContract {

    interface CategoryNameSource : BasePostsView {
        fun getCategoryName(position: Int): String
    }

    interface PostsView : PostsPresenter2<CategoryNameSource> {
        fun setTitle(title: String)
        fun getMagazine(): Magazine?
        fun setSubtitle(title: String)
    }
}
