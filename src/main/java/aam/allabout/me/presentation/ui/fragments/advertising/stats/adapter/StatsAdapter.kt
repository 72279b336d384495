/*
 * Feeds BaseAdapter one StatsItemFactory per adapter, and the factory getter returns that same
 * instance every time.
 */
package aam.allabout.me.presentation.ui.fragments.advertising.stats.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter

class StatsAdapter : BaseAdapter<StatsItemFactory>() {

    private val itemFactory = StatsItemFactory()

    override val factory get() = itemFactory

}
