/*
 * Extends UserAdapter with a label type and two invite row types. getItemType maps each entity
 * class to an integer view type, and createViewHolder turns that integer back into the matching
 * holder, wiring both invite holders to the shared clickSubject.
 */
package aam.allabout.me.presentation.ui.fragments.users.search.adapter

import aam.allabout.me.presentation.ui.fragments.users.adapter.UserAdapter
import aam.allabout.me.presentation.ui.fragments.users.search.adapter.holders.ContactsInviteHolder
import aam.allabout.me.presentation.ui.fragments.users.search.adapter.holders.OtherAppsInviteHolder
import aam.allabout.me.presentation.ui.fragments.users.invite.InviteFromContacts
import aam.allabout.me.presentation.ui.fragments.users.invite.InviteFromOtherApps
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.holders.label.LabelItem
import android.view.ViewGroup
import app.allabout.me.R

/**
 * Each constant is read by both getItemType and createViewHolder. None may equal a type
 * UserAdapter returns, because createViewHolder checks these values before delegating, so that
 * type's rows would get these holders.
 */
private const val LABEL_VIEW_TYPE = -4
private const val OTHER_APPS_VIEW_TYPE = 500
private const val CONTACTS_VIEW_TYPE = 501

class SearchItemAdapter : UserAdapter() {

    /**
     * Any entity other than these three classes keeps the view type UserAdapter gives it.
     */
    override fun getItemType(item: Entity, position: Int): Int {
        return when (item) {
            is LabelItem -> LABEL_VIEW_TYPE
            is InviteFromOtherApps -> OTHER_APPS_VIEW_TYPE
            is InviteFromContacts -> CONTACTS_VIEW_TYPE
            else -> super.getItemType(item, position)
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            LABEL_VIEW_TYPE -> createSearchLabelViewHolder(parent)
            OTHER_APPS_VIEW_TYPE -> {
                val otherAppsViewHolder = OtherAppsInviteHolder(inflateView(R.layout.frame_invite_from_other_apps, parent))
                // Both invite holders get the adapter's clickSubject as layoutChanges, which their
                // onLayoutChanged uses to push ItemClick values with ids 900 or 901.
                otherAppsViewHolder.layoutChanges = this@SearchItemAdapter.clickSubject
                otherAppsViewHolder
            }
            CONTACTS_VIEW_TYPE -> {
                val contactsInviteHolder = ContactsInviteHolder(inflateView(R.layout.frame_invite_from_contacts, parent))
                contactsInviteHolder.layoutChanges = clickSubject
                contactsInviteHolder
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }
}
