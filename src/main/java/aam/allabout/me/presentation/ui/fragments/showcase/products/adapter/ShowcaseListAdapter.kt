/*
 * Maps list entities to numeric view types and builds the matching view holder for each type.
 * getItemType picks the code from the entity's class, and createViewHolder turns that code into an
 * inflated holder wired to the factory's glide and clickSubject. The extended flag and the span
 * count are plain state that is read only while product holders are being created.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products.adapter

import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ProductHolder
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ShowcaseHeaderViewHolder
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.TextViewHolder
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.holder.MagazineHolder
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.holder.SoldCountHolder
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.holder.SoldStatsHolder
import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.soldheader.SoldShowcaseHeader
import all.me.app.model.magazine.Magazine
import all.me.app.model.product.Product
import all.me.app.model.product.Showcase
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.empty.EmptyItem
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import android.view.ViewGroup
import app.allabout.me.R

class ShowcaseListAdapter : BaseViewHolderFactory() {
    /**
     * Read only when a product holder is created, so changing it affects holders created
     * afterwards, not ones already built.
     */
    private var extended: Boolean = false
    private var spanCount: Int = 1

    fun setExtended(extended: Boolean) {
        this.extended = extended
    }

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    override fun createViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<*> {
        // Any code without its own branch, such as one getItemType never returns, gets the default
        // holder.
        return when (type) {
            // error item
            -3 -> TextViewHolder(inflateView(R.layout.frame_showcase_empty_error, parent))
            // empty item
            -2 -> createEmptyViewHolder(parent)
            // Both sold header types come from SoldShowcaseHeader; getItemType decides which one
            // each item gets.
            1107 -> SoldStatsHolder(inflateView(R.layout.frame_product_sold_header, parent))
            1108 -> SoldCountHolder(inflateView(R.layout.frame_magazine_product_sold_header, parent))
            1103 -> {
                // The same flag picks the extended product layout and makes the author visible.
                val layout = if (extended) R.layout.frame_product_extended else R.layout.frame_product
                ProductHolder(inflateView(layout, parent)).also {
                    it.authorVisible = extended
                    it.role = spanCount
                    it.requestManager = glide
                    it.layoutChanges = clickSubject
                    it.padded = true
                }
            }
            1104 -> {
                ShowcaseHeaderViewHolder(inflateView(R.layout.frame_showcase_header, parent), true).also {
                    it.requestManager = glide
                    it.layoutChanges = clickSubject
                }
            }
            1105 -> {
                MagazineHolder(inflateView(R.layout.frame_showcase_magazine_header, parent)).also {
                    it.requestManager = glide
                    it.layoutChanges = clickSubject
                }
            }
            -1 -> createLoadingViewHolder(parent)
            else -> createDefaultViewHolder(parent)
        }
    }

    /**
     * The first matching branch wins. A SoldShowcaseHeader whose showcase is a user collection
     * gets 1107 and so a SoldStatsHolder; any other showcase gets 1108 and a SoldCountHolder.
     * Entities of any other unlisted class get -1, which creates the loading holder.
     */
    override fun getItemType(item: Entity, position: Int): Int {
        return when (item) {
            is Showcase -> 1104
            is Magazine -> 1105
            is SoldShowcaseHeader -> if (item.showcase.isUserCollection()) 1107 else 1108
            is Product -> 1103
            is EmptyItem -> -2
            is ErrorItem -> -3
            else -> -1
        }
    }
}
