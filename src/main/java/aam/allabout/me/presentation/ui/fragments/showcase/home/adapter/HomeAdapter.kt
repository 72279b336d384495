/*
 * Supplies the base list adapter with one HomeViewFactory, created once per adapter and returned
 * on every read of factory.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class HomeAdapter : BaseAdapter<HomeViewFactory>() {

    val viewTypeFactory: HomeViewFactory = HomeViewFactory()

    override val factory: HomeViewFactory get() {
        return viewTypeFactory
    }

}
