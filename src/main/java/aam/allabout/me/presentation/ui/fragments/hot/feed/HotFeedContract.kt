/*
 * Narrows the shared posts view and presenter contracts to the hot feed tab.
 */
package aam.allabout.me.presentation.ui.fragments.hot.feed

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenterContract
import app.allabout.me.presentation.ui.fragments.posts.PostsView

interface HotFeedContract {

    interface HotFeedView : PostsView

    interface HotFeedPresenter : PostsPresenterContract<HotFeedView>
}
