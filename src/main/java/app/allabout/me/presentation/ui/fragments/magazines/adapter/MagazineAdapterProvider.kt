/*
 * Hands the magazine view holder factory to the shared base list adapter as its factory.
 */
package app.allabout.me.presentation.ui.fragments.magazines.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter

class MagazineListAdapter : BaseAdapter<MagazineAdapterProvider>() {

  private val adapter = MagazineAdapterProvider()

  override val factory: MagazineAdapterProvider = adapter
}
