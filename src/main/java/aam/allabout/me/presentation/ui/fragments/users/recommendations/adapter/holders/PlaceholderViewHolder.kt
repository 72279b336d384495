/*
 * Displays a list row for a processed contacts request whose layout carries no data, so binding
 * changes nothing.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders

import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactsRequestProcessed
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

class PlaceholderViewHolder(itemView: View) : BaseViewHolder<ContactsRequestProcessed>(itemView) {

    override fun bind(data: ContactsRequestProcessed, payloads: List<String>?) {
        // Nothing to bind
    }
}
