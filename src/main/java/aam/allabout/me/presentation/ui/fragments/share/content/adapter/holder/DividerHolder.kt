/*
 * Holder for ShareItemDivider rows. Its bind does nothing, so the row consists only of the
 * inflated divider layout.
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter.holder

import all.me.app.model.post.share.ShareItemDivider
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

class DividerHolder(itemView: View) : BaseViewHolder<ShareItemDivider>(itemView) {

    override fun bind(data: ShareItemDivider, payloads: List<String>?) {

    }
}
