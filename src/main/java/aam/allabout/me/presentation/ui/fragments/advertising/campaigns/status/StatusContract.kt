package aam.allabout.me.presentation.ui.fragments.advertising.campaigns.status

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenterContract
import app.allabout.me.presentation.ui.fragments.posts.PostsView

/**
 * Interface that declares view and presenter for Ads Status.
 */
interface StatusContract {

    interface View : PostsView

    interface Presenter : PostsPresenterContract<View> {

        /**
         * Receives the pager position and picks which campaign states the page lists.
         */
        fun setPageType(pageType: Int)

    }

}
