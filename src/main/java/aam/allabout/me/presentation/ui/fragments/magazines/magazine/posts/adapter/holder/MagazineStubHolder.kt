/*
 * Binds a blocked item by ignoring its data and only calling subscribeLayout; canResize returns
 * true, and no view is touched.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineBlocked as BlockedItem
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

class MagazineStubHolder(itemView: View) :
    BaseViewHolder<BlockedItem>(itemView) {

    override fun canResize() = true

    override fun bind(data: BlockedItem, payloads: List<String>?) {
        subscribeLayout()
    }
}
