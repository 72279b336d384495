package aam.allabout.me.presentation.ui.fragments.profile.posts

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter2
import app.allabout.me.presentation.ui.fragments.posts.PostsView

interface ProfilePostsContract {

    interface ProfilePostsView : PostsView

    interface ProfilePostsPresenter : PostsPresenter2<ProfilePostsView> {

        /**
         * Set from the fragment's arguments in onInit, before configureFactory reads it back
         * through userId.
         */
        var userId: String
    }
}
