/*
 * Serves the country list through one CountryItemAdapter made per list adapter; factory and
 * getItemAdapter both return that same instance, so click handling set on it applies to all rows.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class CountryListAdapter : BaseAdapter<CountryItemAdapter>() {

    private val countryItemAdapter = CountryItemAdapter()

    override val factory: CountryItemAdapter get() {
        return getItemAdapter()
    }

    fun getItemAdapter(): CountryItemAdapter {
        return countryItemAdapter
    }
}
