/*
 * Holds the list row that asks for contacts permission. Its button click goes to the shared
 * layoutChanges subject as an ItemClick with code 1003 and a placeholder payload, so the listener
 * reacts to the code alone.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter.holders

import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactsPermissionRequest
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.buttons.MeButtonOld
import android.view.View
import app.allabout.me.R

class PermissionRequestViewHolder(itemView: View) : BaseViewHolder<ContactsPermissionRequest>(itemView) {

    private var permissionData: ContactsPermissionRequest? = null

    override fun onLayoutChanged() {
        val subject = layoutChanges
        if (subject != null) {
            itemView.findViewById<MeButtonOld>(R.id.permissionRequestButton).clicks()
                .map { ItemClick(Any(), 1003) }
                .subscribe(subject)
        }
    }

    /**
     * Stores the request item and then calls subscribeLayout from the base holder.
     */
    override fun bind(data: ContactsPermissionRequest, payloads: List<String>?) {
        permissionData = data
        subscribeLayout()
    }

}
