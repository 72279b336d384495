package aam.allabout.me.presentation.ui.fragments.profile.posts

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenterContract
import app.allabout.me.presentation.ui.fragments.posts.PostsView

interface ProfilePostsContract {

    interface ProfilePostsView : PostsView

    interface ProfilePostsPresenter : PostsPresenterContract<ProfilePostsView> {

        /**
         * Set from the fragment's arguments in onInit, before configureFactory reads it back
         * through userId.
         */
        var userId: String
    }
}
