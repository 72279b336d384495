/*
 * Fragment that shows who liked a post, as a user list on the shared users view. newInstance puts
 * the post id, flags, author id and collection into the arguments bundle, and onInit copies the
 * last two into the presenter for its queries.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer.likes

import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import app.allabout.me.R

class PostLikesFragment : AbstractUsersView<LikesContract.LikesView, LikesContract.LikesPresenterContract>(), LikesContract.LikesView {

    companion object {

        /**
         * isCancelable is passed on as showSearchIcon, and the extra keys must match the ones read
         * in onInit.
         */
        fun newInstance(params: OpenPostViewerParams, isShowTitle: Boolean = true, isCancelable: Boolean = false): PostLikesFragment = PostLikesFragment()
                .withArguments<PostLikesFragment>(
                        params.postId,
                        isShowTitle,
                        showSearchIcon = isCancelable
                )
                .apply {
                    arguments?.putString("arg_author_id", params.parentId)
                    arguments?.putString("arg_collection", params.collection)
                }
    }

    override val presenterClass = LikesContract.LikesPresenterContract::class
    override val screenTag = "tag_screen_post_likes"

    override fun onInit() {
        super.onInit()
        // If the arguments bundle or either key is missing, the !! or the String cast throws here.
        presenter
                .authorId = arguments!!["arg_author_id"] as String
        presenter
                .collection = arguments!!["arg_collection"] as String
    }

    override fun getTitleRes(): Int = R.string.post_tab_liked

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
