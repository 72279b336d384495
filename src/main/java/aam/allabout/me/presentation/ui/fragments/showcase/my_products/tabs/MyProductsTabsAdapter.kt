/*
 * Supplies the three pages of a pager. For each position it builds a ProductsFragment from
 * parameters the host view creates, and it builds the tab title from a localized string. Any
 * position outside 0 to 2 throws IllegalStateException.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.my_products.tabs

import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsContract
import aam.allabout.me.presentation.ui.fragments.showcase.products.ProductsFragment

import all.me.core.locale.LocaleUtils
import all.me.core.ui.widgets.MePager

import androidx.fragment.app.Fragment

import app.allabout.me.R

class MyProductsTabsAdapter(
    private val host: MyProductsContract.View
) : MePager.PagerAdapter() {

    companion object {}

    /**
     * Tab order differs from the argument passed to createProductsParams: tab 0 passes 1, tab 1
     * passes 0 and tab 2 passes 2.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> ProductsFragment.newInstance(host.createProductsParams(1))
        1 -> ProductsFragment.newInstance(host.createProductsParams(0))
        2 -> ProductsFragment.newInstance(host.createProductsParams(2))
        else -> throw IllegalStateException("MyProductsTabsAdapter.getFragment no fragment for position=$position")
    }

    /**
     * Must match the branches in getItem and getPageTitle, which both throw for position 3 and
     * above.
     */
    override fun getCount(): Int = 3

    /**
     * Titles follow the pager positions, not the createProductsParams argument, so the
     * shop_ads_open tab shows the fragment built with argument 1.
     */
    override fun getPageTitle(position: Int): String = when (position) {
        0 -> LocaleUtils.getString(R.string.shop_ads_open)
        1 -> LocaleUtils.getString(R.string.shop_ads_moderated)
        2 -> LocaleUtils.getString(R.string.shop_ads_rejected)

        else -> throw IllegalStateException("MyProductsTabsAdapter.getTitleAt no title for position=$position")
    }
}
