/*
 * Pairs a comments view with a presenter for a post's comment thread, reusing the shared comments
 * contracts without adding any members.
 */
package app.allabout.me.presentation.ui.fragments.posts.viewer.comments

import app.allabout.me.presentation.ui.fragments.comments.CommentsPresenterContract
import app.allabout.me.presentation.ui.fragments.comments.CommentsView

interface PostCommentsContract {
    interface View : CommentsView
    interface Presenter : CommentsPresenterContract<View>
}
