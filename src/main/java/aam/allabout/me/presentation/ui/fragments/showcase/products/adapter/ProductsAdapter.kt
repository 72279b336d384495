/*
 * Supplies a BaseAdapter with one ShowcaseListAdapter as its view holder factory, exposed as
 * listAdapter so callers can configure it.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.products.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class ProductsAdapter : BaseAdapter<ShowcaseListAdapter>() {
    val listAdapter: ShowcaseListAdapter = ShowcaseListAdapter()

    override val factory: ShowcaseListAdapter
        get() = listAdapter
}
