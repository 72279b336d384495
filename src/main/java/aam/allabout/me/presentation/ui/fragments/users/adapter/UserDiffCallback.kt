/*
 * Works out which parts of a user row changed between two lists. It returns string keys that
 * UserViewHolder.bind uses to redraw only those parts, and null when either entry is not a User.
 */
package aam.allabout.me.presentation.ui.fragments.users.adapter

import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class UserDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {

    override fun computePayload(old: Entity, new: Entity): Any? {
        return if (old is User && new is User) {
            val list = mutableListOf<String>()
            // A change in deletion state forces the id, avatar and name keys, because all three
            // are drawn differently for deleted users.
            val statusChanged = isStatusChanged(old, new)
            if (statusChanged || old.username != new.username) {
                list.add("key_id")
            }
            if (statusChanged || old.avatarLargeUrl != new.avatarLargeUrl) {
                list.add("key_avatar")
            }
            if (statusChanged || old.fullName != new.fullName) {
                list.add("key_name")
            }
            DiffCallback.addPayloadIfChanged(old.isVerified, new.isVerified, "key_verify", list)
            DiffCallback.addPayloadIfChanged(old.role, new.role, "key_role", list)
            DiffCallback.addPayloadIfChanged(old.isChecked(), new.isChecked(), "key_select", list)
            DiffCallback.addPayloadIfChanged(old.settings.online, new.settings.online, "key_online_status", list)
            // Always added, so the follow button is rebound for every User pair; a changed
            // username, for example, puts key_id first and key_action last.
            list.add("key_action")

            list
        } else
            null
    }

    private fun isStatusChanged(old: User, new: User): Boolean {
        return old.isDeleted != new.isDeleted || old.dateDeleted != new.dateDeleted
    }
}
