/*
 * Holds one ShareListAdapter and returns that same instance both as the base adapter's view-holder
 * factory and as the public listAdapter.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory

class ShareContentAdapter : BaseAdapter<ShareListAdapter>() {

    companion object {

    }

    private val adapter = ShareListAdapter()
    val listAdapter: ShareListAdapter
        get() = adapter


    override val factory: ShareListAdapter
        get() = adapter


}
