/*
 * Builds the profile screen's list holders on top of PostsHolderFactory. getItemType turns each
 * profile entity into an integer view type, and createViewHolder turns that type back into a
 * holder inflated from its own layout. Types 600 to 607 are local to this class, several negative
 * types pick parent or shared holders, and anything unmatched falls through to the parent in both
 * methods. Interactive holders are wired to the inherited clickSubject. Post holders built through
 * the parent get their likes hidden according to ownProfile.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.factory

import all.me.app.model.product.ProductsBlock
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.holders.space.EmptySpaceItem
import android.view.ViewGroup
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.posts.adapter.divider.DividerItem
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.BasePostViewHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.DividerViewHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.BlockedUserItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.DeletedProfileItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PostsLabelItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PrivateUserItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileHeaderItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileLocationItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileStatusItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.UserBlockMeItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.AutoLinkViewHolder
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.BlockedUserViewHolder
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.DeletedProfileViewHolder
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.ProfileListToggleViewHolder
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.LocationViewHolder
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.LockedProfileViewHolder
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.ProfileBlockViewHolder
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.ProfileHeaderViewHolder
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ShowcaseBlockViewHolder

class ProfilePostsAdapter : PostsHolderFactory() {
    /**
     * Read only when a text, video or image holder is created, so setOwnProfile has to run before
     * those holders are built; holders made earlier keep the value they got then.
     */
    private var ownProfile = false

    fun setOwnProfile(ownProfile: Boolean) {
        this.ownProfile = ownProfile
    }

    /**
     * Each branch inflates the layout tied to its type against parent. The types here must stay in
     * step with getItemType, since a type produced there but missing here goes to
     * super.createViewHolder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            603 -> BlockedUserViewHolder(inflateView(R.layout.frame_user_blocked, parent))
            604 -> ProfileBlockViewHolder(inflateView(R.layout.frame_profile_me_blocked, parent))
            602 -> {
                val deletedProfileViewHolder = DeletedProfileViewHolder(inflateView(R.layout.frame_profile_deleted, parent))
                // Holders that report taps or layout events all get the one inherited
                // clickSubject, so events from every such holder arrive on that single subject.
                deletedProfileViewHolder.layoutChanges = clickSubject
                deletedProfileViewHolder
            }
            -6 -> createDefaultViewHolder(parent)
            600 -> {
                val header = ProfileHeaderViewHolder(inflateView(R.layout.frame_profile_header, parent))
                // Header and showcase holders also receive the inherited glide request manager
                // besides the click subject.
                header.layoutChanges = clickSubject
                header.requestManager = glide
                header
            }
            605 -> LockedProfileViewHolder(inflateView(R.layout.frame_profile_private, parent))
            -7 -> DividerViewHolder(inflateView(R.layout.frame_posts_divider, parent))
            601 -> {
                val autoLinkViewHolder = AutoLinkViewHolder(inflateView(R.layout.frame_profile_status, parent))
                autoLinkViewHolder.layoutChanges = clickSubject
                autoLinkViewHolder
            }
            607 -> {
                val location = LocationViewHolder(inflateView(R.layout.frame_profile_location, parent))
                location.layoutChanges = clickSubject
                location
            }
            -2 -> createEmptyViewHolder(parent)
            606 -> {
                val showcaseBlock = ShowcaseBlockViewHolder(inflateView(R.layout.frame_products_block_feed, parent))
                showcaseBlock.layoutChanges = clickSubject
                showcaseBlock.requestManager = glide
                showcaseBlock
            }
            -4 -> {
                // PostsLabelItem maps to -4, so profile labels use this toggle holder on the label
                // layout, while -2 builds the parent's empty-state holder.
                val listToggle = ProfileListToggleViewHolder(inflateView(R.layout.frame_posts_label, parent))
                listToggle.layoutChanges = clickSubject
                listToggle
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }

    /**
     * Each text, video and image holder the parent builds is passed through setOnRetry, so its
     * likes are hidden when ownProfile is true.
     */
    override fun createTextHolder(parent: ViewGroup): BasePostViewHolder = setOnRetry(super.createTextHolder(parent))

    override fun createVideoHolder(parent: ViewGroup): BasePostViewHolder = setOnRetry(super.createVideoHolder(parent))

    override fun createImageHolder(parent: ViewGroup): BasePostViewHolder = setOnRetry(super.createImageHolder(parent))

    /**
     * Calls setLikesHidden(ownProfile) on the holder and returns that same instance, which keeps
     * the three overrides above one-line expressions.
     */
    private fun setOnRetry(holder: BasePostViewHolder): BasePostViewHolder  = holder.also { it.setLikesHidden(ownProfile) }

    /**
     * Checks run top to bottom and the first matching class wins; for example, a ProductsBlock
     * yields 606, which createViewHolder turns into a ShowcaseBlockViewHolder on the products
     * block layout. Entities not listed go to the parent together with the incoming viewType,
     * unchanged.
     */
    override fun getItemType(item: Entity, viewType: Int): Int {
        return when(item) {
            is ProfileHeaderItem -> 600
            is DeletedProfileItem -> 602
            is BlockedUserItem -> 603
            is UserBlockMeItem -> 604
            is PrivateUserItem -> 605
            is ProductsBlock -> 606
            is PostsLabelItem -> -4
            is ProfileStatusItem -> 601
            is ProfileLocationItem -> 607
            is EmptySpaceItem -> -6
            is DividerItem -> -7

            else -> super.getItemType(item, viewType)
        }
    }
}
