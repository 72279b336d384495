/*
 * Shows a product's comments through the shared comments fragment, and gives its presenter the
 * page parameters that were stored as arguments at creation. Delete confirmation goes to the
 * parent viewer's UI box, and the action picked there is sent back to the presenter with the
 * comment.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.comments

import app.allabout.me.presentation.ui.fragments.comments.AbstractCommentsFragment
import app.allabout.me.presentation.ui.fragments.comments.CommentsPageParams
import allabout.me.presentation.ui.fragments.showcase.viewer.ViewerContract
import all.me.app.model.comment.BaseComment
import org.jetbrains.anko.support.v4.withArguments

class ProductCommentsFragment : AbstractCommentsFragment<CommentsContract.View, CommentsContract.Presenter>(),
                                CommentsContract.View {

    override val presenterClass = CommentsContract.Presenter::class

    override fun onInit() {
        super.onInit()

        // Throws if the fragment has no arguments or the value under this key is missing or of
        // another type, so build the fragment with newInstance.
        presenter.pageParams = arguments!!.get(ARG_COMMENTS_PAGE_PARAMS) as CommentsPageParams
    }

    companion object Factory {

        private const val ARG_COMMENTS_PAGE_PARAMS = "arg_comments_page_params"

        fun newInstance(openPostViewerParams: CommentsPageParams): ProductCommentsFragment {
            return ProductCommentsFragment().withArguments(ARG_COMMENTS_PAGE_PARAMS to openPostViewerParams)
        }

    }

    override fun showDeleteConfirmation(comment: BaseComment) {
        (parentFragment as? ViewerContract.View)?.bindUiBox(comment) { action ->
            presenter.dispatchUiBoxAction(comment, action)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
