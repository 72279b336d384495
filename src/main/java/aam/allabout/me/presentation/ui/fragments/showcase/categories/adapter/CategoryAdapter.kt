/*
 * Provides the showcase category list with its view holders. The adapter creates one
 * CategoryViewHolderFactory along with itself and returns that same instance every time the
 * factory is read.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter

import aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter.holder.CategoryViewHolderFactory
import all.me.core.ui.base.list.adapter.BaseAdapter

class CategoryAdapter : BaseAdapter<CategoryViewHolderFactory>() {

    companion object {}

    private val viewHolderFactory = CategoryViewHolderFactory()

    override val factory: CategoryViewHolderFactory get() {
        return viewHolderFactory
    }
}
