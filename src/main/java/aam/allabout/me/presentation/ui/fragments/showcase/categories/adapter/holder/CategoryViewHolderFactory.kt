/*
 * Maps list entities to view types and builds the matching holders. A category picks a left or
 * right card by the parity of its own position field, an error item maps to -3 and any other
 * entity maps to -1. createViewHolder turns those codes back into holders, and any unknown code
 * gets the default holder.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.holder

import all.me.app.model.product.ShowcaseCategory
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import android.view.ViewGroup
import app.allabout.me.R

class CategoryViewHolderFactory : BaseViewHolderFactory() {

    override fun getItemType(item: Entity, position: Int): Int {
        return when {

            item is ShowcaseCategory -> {
                // odd positions use the right-aligned layout
                if (item.position % 2 != 0) {
                    1100
                } else {
                    1101
                }
            }
            item is ErrorItem -> -3

            else -> -1
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            -3 -> createSearchLabelViewHolder(parent)
            1100 -> {
                // Both category holders get the factory's Glide manager and the click subject that
                // onLayoutChanged feeds, set here before the holder is returned.
                RightCategoryViewHolder(inflateView(R.layout.frame_category_list_item_right, parent)).apply {
                    requestManager = this@CategoryViewHolderFactory.glide
                    layoutChanges = this@CategoryViewHolderFactory.clickSubject
                }
            }
            1101 -> {
                LeftCategoryViewHolder(inflateView(R.layout.frame_category_list_item_left, parent)).apply {
                    requestManager = this@CategoryViewHolderFactory.glide
                    layoutChanges = this@CategoryViewHolderFactory.clickSubject
                }
            }
            -1 -> createLoadingViewHolder(parent)
            else -> createDefaultViewHolder(parent)
        }
    }
}
