/*
 * Fragment that shows a post's connects as a user list on the shared users view. newInstance puts
 * the post id, flags, author id and collection into the arguments bundle, and onInit then copies
 * the last two into the presenter, which queries by them.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer.connects

import aam.allabout.me.presentation.ui.fragments.posts.viewer.OpenPostViewerParams
import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView
import app.allabout.me.R

class PostConnectsFragment : AbstractUsersView<ConnectsContract.ConnectsView, ConnectsContract.ConnectsPresenterContract>(), ConnectsContract.ConnectsView {

    companion object {

        /**
         * isCancelable is passed on as showSearchIcon, and the two extra keys must match the ones
         * read back in onInit.
         */
        fun newInstance(params: OpenPostViewerParams, isShowTitle: Boolean = true, isCancelable: Boolean = false): PostConnectsFragment = PostConnectsFragment()
                .withArguments<PostConnectsFragment>(
                        params.postId,
                        isShowTitle,
                        showSearchIcon = isCancelable
                )
                .apply {
                    arguments?.putString("arg_author_id", params.parentId)
                    arguments?.putString("arg_collection", params.collection)
                }
    }

    override val presenterClass = ConnectsContract.ConnectsPresenterContract::class
    override val screenTag = "tag_screen_post_connects"

    override fun onInit() {
        super.onInit()
        // This runs after super.onInit(). If the arguments bundle or either key is missing, the !!
        // or the String cast throws here.
        presenter
                .authorId = arguments!!["arg_author_id"] as String
        presenter
                .collection = arguments!!["arg_collection"] as String
    }

    override fun getTitleRes(): Int = R.string.post_tab_saved

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
