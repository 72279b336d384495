package app.allabout.me.presentation.ui.fragments.magazines.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter

class MagazineAdapterProvider : BaseAdapter() {

  private val adapter = MagazineListAdapter()

  override fun getFactory(): MagazineListAdapter = adapter
}
