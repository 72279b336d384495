/*
 * Maps home list entities to integer view types and builds the matching view holder for each type.
 * getItemType and createViewHolder must agree on these numbers: 1104 is the showcase header, 1102
 * the products block, -2 empty and -3 error, and every other number falls to the loading holder.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter

import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ShowcaseBlockViewHolder
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ShowcaseHeaderViewHolder
import all.me.app.model.product.ProductsBlock
import all.me.app.model.product.Showcase
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import android.view.ViewGroup
import app.allabout.me.R

class HomeViewFactory : BaseViewHolderFactory() {

    /**
     * Only the item's class decides the type, and position is ignored. Any unlisted entity, for
     * example a Product, gets -1, which createViewHolder's else branch turns into a loading
     * holder.
     */
    override fun getItemType(item: Entity, position: Int): Int = when {
        item is Showcase -> 1104
        item is ProductsBlock -> 1102
        item is EmptyItem -> -2
        item is ErrorItem -> -3
        else -> -1
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            1104 -> {
                val view = inflateView(R.layout.frame_showcase_header, parent)
                val viewHolder = ShowcaseHeaderViewHolder(view, true)
                // Both content holders receive the factory's own glide and clickSubject before
                // they are returned, so every holder this factory builds shares the same request
                // manager and subject.
                viewHolder.requestManager = glide
                viewHolder.layoutChanges = clickSubject

                viewHolder
            }
            1102 -> {
                val view = inflateView(R.layout.frame_products_block, parent)
                val viewHolder = ShowcaseBlockViewHolder(view)
                viewHolder.requestManager = glide
                viewHolder.layoutChanges = clickSubject

                viewHolder
            }
            -2 -> {
                // EmptyItem uses the empty state holder, and ErrorItem the error state holder.
                createEmptyViewHolder(parent)
            }
            -3 -> {
                createErrorViewHolder(parent)
            }
            else -> createLoadingViewHolder(parent)
        }
    }

}
