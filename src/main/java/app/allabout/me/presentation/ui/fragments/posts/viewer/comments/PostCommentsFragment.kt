/*
 * Shows the comment thread of a post inside a parent post viewer. The page parameters are put into
 * the arguments bundle by newInstance, read back in onInit and handed to the presenter. Delete
 * confirmation is routed through the parent viewer's UI box, and the action picked there is passed
 * back to the presenter.
 */
package app.allabout.me.presentation.ui.fragments.posts.viewer.comments

import all.me.app.model.comment.BaseComment
import androidx.core.os.bundleOf
import app.allabout.me.presentation.ui.fragments.comments.AbstractCommentsFragment
import app.allabout.me.presentation.ui.fragments.comments.CommentsPageParams
import aam.allabout.me.presentation.ui.fragments.posts.viewer.PostViewerContract
import kotlin.reflect.KClass

class PostCommentsFragment : AbstractCommentsFragment<PostCommentsContract.View, PostCommentsContract.Presenter>(),
        PostCommentsContract.View {

    companion object {
        fun newInstance(openPostViewerParams: CommentsPageParams): PostCommentsFragment {
            return PostCommentsFragment().apply {
                // onInit reads this same key with a non-null assertion, so the fragment must be
                // created through newInstance or initialization fails.
                arguments = bundleOf("arg_comments_page_params" to openPostViewerParams)
            }
        }
    }

    override val presenterClass: KClass<PostCommentsContract.Presenter> = PostCommentsContract.Presenter::class

    override fun onInit() {
        super.onInit()
        presenter.pageParams = arguments!!.get("arg_comments_page_params") as CommentsPageParams
    }

    override fun showDeleteConfirmation(comment: BaseComment) {
        val parent = parentFragment
        // Under any other parent no confirmation is shown, and nothing reaches the presenter.
        if (parent is PostViewerContract.PostViewerView) {
            parent.showUiBox(comment, listener = { presenter.dispatchUiBoxAction(comment, it) })
        }

    }

}
