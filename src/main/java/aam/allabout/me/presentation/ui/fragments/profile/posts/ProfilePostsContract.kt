package aam.allabout.me.presentation.ui.fragments.profile.posts

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import app.allabout.me.presentation.ui.fragments.posts.PostsView

interface ProfilePostsContract {

    interface ProfilePostsView : PostsView

    interface ProfilePostsPresenter : PostsPresenter<ProfilePostsView> {

        /**
         * Set from the fragment's arguments in onInit, before configureFactory reads it back
         * through getUserId.
         */
        fun setUserId(userId: String)

        fun getUserId(): String
    }
}
