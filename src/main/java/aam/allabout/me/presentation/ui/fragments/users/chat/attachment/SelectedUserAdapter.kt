/*
 * Supplies a list adapter whose factory builds one kind of row from the frame_selected_user
 * layout. The factory hands each SelectedUserViewHolder its click subject and Glide request
 * manager.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.attachment

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import android.view.ViewGroup
import app.allabout.me.R

class SelectedUserAdapter : BaseAdapter<BaseViewHolderFactory>() {
    override val factory = ViewHolderFactory()

    class ViewHolderFactory : BaseViewHolderFactory() {
        // Every item maps to type 0, so one layout serves all positions.
        override fun getItemType(item: Entity, position: Int) = 0

        override fun createViewHolder(parent: ViewGroup, viewType: Int): SelectedUserViewHolder =
            SelectedUserViewHolder(inflateView(R.layout.frame_selected_user, parent)).apply {
                layoutChanges = clickSubject
                requestManager = glide
            }
    }
}
