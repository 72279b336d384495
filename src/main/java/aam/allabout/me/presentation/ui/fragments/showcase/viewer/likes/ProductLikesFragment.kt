/*
 * Lists the users who liked a product, on top of the shared users view, with its own screen tag
 * and title.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes

import aam.allabout.me.presentation.ui.fragments.users.mvp.AbstractUsersView

class ProductLikesFragment : AbstractUsersView<LikesContract.View, LikesContract.Presenter>(),
                              LikesContract.View {

    override val presenterClass = LikesContract.Presenter::class

    companion object Factory {

        fun newInstance(parentId: String, isLiked: Boolean = true, shouldHidePosts: Boolean = false): ProductLikesFragment {
            // shouldHidePosts is passed on as isRelatedToMe, and the base withArguments result is
            // cast back, so this throws unless that call returns this fragment.
            return ProductLikesFragment().withArguments(
                parentId,
                isLiked,
                isRelatedToMe = shouldHidePosts
            ) as ProductLikesFragment
        }

    }

    override val screenTag: String
        get() = "tag_screen_product_likes"

    override fun getTitleRes(): Int =
        app.allabout.me.R.string.post_tab_liked

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
