/*
 * Chooses a view type for each list entry and builds the holder for it. Loading and error entries
 * get the shared holders, countries get a row inflated from the country layout, and any other
 * entry gets a label holder. The numbers in getItemType and createViewHolder must stay in step, or
 * entries get the wrong holder.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries.adapter

import all.me.core.ad.Country
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.core.ui.base.list.adapter.holders.error.ErrorItem
import all.me.core.ui.base.list.adapter.holders.loading.LoadingItem

import android.view.ViewGroup

import app.allabout.me.R

class CountryItemAdapter : BaseViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            -1 -> createLoadingViewHolder(parent)
            -3 -> createErrorViewHolder(parent)
            // Must equal the value getItemType returns for a Country.
            1500 -> createCountryHolder(parent)
            else -> createLabelViewHolder(parent)
        }
    }

    // View types: -1 loading, -3 error, 1500 country, -2 anything else
    override fun getItemType(item: Entity, position: Int): Int {
        return when (item) {
            is LoadingItem -> -1
            is ErrorItem -> -3
            is Country -> 1500
            else -> -2
        }
    }

    private fun createCountryHolder(group: ViewGroup): CountryViewHolder {
        val holder = CountryViewHolder(inflateView(R.layout.frame_phone_country, group))
        // Every country row pushes its clicks into this one clickSubject, so a single subscriber
        // sees clicks from all rows.
        holder.layoutChanges = clickSubject
        return holder
    }
}
