/*
 * Computes change payloads between an old and a new SelectedUser, so a row can redraw only the
 * fields whose keys are reported.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat.attachment

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class SelectedUserDiffCallback(
    oldData: List<Entity>,
    newData: List<Entity>
) : DiffCallback<Entity>(oldData, newData) {

    /**
     * Keys are collected into a list through addPayloadIfChanged. Any pair that is not both
     * SelectedUser yields null.
     */
    override fun computePayload(old: Entity, new: Entity): Any? {
        return if (old is SelectedUser && new is SelectedUser) {
            val payloads = ArrayList<String>()

            addPayloadIfChanged(old.avatar, new.avatar, "key_path", payloads)
            addPayloadIfChanged(old.name, new.name, "key_name", payloads)

            payloads
        } else
            null
    }
}
