/*
 * Maps the rows of a magazine post list to view types and builds the matching holders, extending
 * the shared PostsHolderFactory. getItemType turns each Entity into an integer code, and
 * createViewHolder turns that same code back into an inflated holder, so the two tables must stay
 * in step. Codes not claimed here go to the superclass in both methods. Most holders get the
 * factory's clickSubject as their layoutChanges, and some also get glide as their requestManager,
 * so those holders share the two objects held by the factory.
 */
package app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineBlocked as BlockedItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineDeleted as DeletedItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineDescription as DescriptionItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineEmpty as EmptyItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineHeader as HeaderItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineLocation as LocationItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineStats as StatsItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineUrl as UrlItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineWrite as WriteItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineCreateHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineDescriptionHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineEmptyHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineGeoHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineHeaderHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineRecoverHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineStatsHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineStubHolder
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder.MagazineUrlHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.divider.DividerItem
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.DividerViewHolder
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.PostsLabelItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder.ListToggleViewHolder
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ShowcaseBlockViewHolder

import all.me.app.model.product.ProductsBlock
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.holders.space.EmptySpaceItem

import android.view.ViewGroup

import app.allabout.me.R

class MagazinePostsDelegate : PostsHolderFactory() {
    /**
     * Each branch inflates its own layout into parent and, where needed, wires shared objects with
     * apply before the holder is returned. A code with no branch here, such as 809, falls through
     * to super.createViewHolder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        var holder: BaseViewHolder<*> = when (viewType) {
            // Only the header holder, the create holder and the products block at 606 get both
            // clickSubject and glide. The others get clickSubject only, or nothing.
            800 -> MagazineHeaderHolder(inflateView(R.layout.frame_magazine_header, parent)).apply {
                layoutChanges = clickSubject
                requestManager = glide
            }

            801 -> MagazineRecoverHolder(inflateView(R.layout.frame_magazine_deleted, parent))
                .apply {
                    layoutChanges = clickSubject
                }

            // The stub holder gets no clickSubject, so it has no layoutChanges assigned in this
            // factory, and neither do the empty and divider holders.
            802 -> MagazineStubHolder(inflateView(R.layout.frame_magazine_block, parent))

            803 -> MagazineStatsHolder(inflateView(R.layout.frame_magazine_stats, parent))
                .apply {
                    layoutChanges = clickSubject
                }

            804 -> MagazineCreateHolder(inflateView(R.layout.frame_magazine_write, parent))
                .apply {
                    layoutChanges = clickSubject
                    requestManager = glide
                }
            805 -> MagazineEmptyHolder(inflateView(R.layout.frame_magazine_empty, parent))

            // 606 sits apart from the 800 range, yet it must equal the code getItemType returns
            // for ProductsBlock, or products rows would reach super.createViewHolder instead.
            606 -> ShowcaseBlockViewHolder(inflateView(R.layout.frame_products_block_feed, parent)).apply {
                layoutChanges = clickSubject
                requestManager = glide
            }

            806 -> MagazineGeoHolder(inflateView(R.layout.frame_magazine_location, parent)).apply {
                layoutChanges = clickSubject
            }

            807 -> MagazineDescriptionHolder(inflateView(R.layout.frame_magazine_description, parent))
                .apply {
                    layoutChanges = clickSubject
                }

            808 -> MagazineUrlHolder(inflateView(R.layout.frame_magazine_url, parent)).apply {
                layoutChanges = clickSubject
            }

            -7 -> DividerViewHolder(inflateView(R.layout.frame_posts_divider, parent))

            -6 -> createDefaultViewHolder(parent)

            -4 -> ListToggleViewHolder(inflateView(R.layout.frame_posts_label, parent)).apply {
                // The label toggle row at -4 reports through the same clickSubject as the magazine
                // rows.
                layoutChanges = clickSubject
            }

            -2 -> createEmptyViewHolder(parent)

            else -> super.createViewHolder(parent, viewType)
        }
        return holder
    }

    /**
     * Checks run top to bottom and the first matching type wins, so a class that matched two
     * branches would get the earlier code. Anything not listed is typed by super.getItemType.
     */
    override fun getItemType(item: Entity, position: Int): Int {
        return when {
            item is HeaderItem -> 800
            item is DeletedItem -> 801
            item is BlockedItem -> 802
            item is StatsItem -> 803
            item is WriteItem -> 804
            item is EmptyItem -> 805
            // ProductsBlock comes from the app model rather than the magazine models, but it is
            // typed here so that it renders with ShowcaseBlockViewHolder.
            item is ProductsBlock -> 606
            item is LocationItem -> 806
            item is DescriptionItem -> 807
            item is UrlItem -> 808
            // The negative codes reuse holders shared with other post lists: -6 gives
            // createDefaultViewHolder, -7 gives a divider and -4 gives the label toggle.
            item is EmptySpaceItem -> -6
            item is DividerItem -> -7
            item is PostsLabelItem -> -4
            else -> super.getItemType(item, position)
        }
    }
}
