/*
 * Works out which attachment fields differ between an old and a new list entry, so a row can
 * rebind only those parts.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.items

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class AttachmentDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {

    override fun computePayload(old: Entity, new: Entity): Any? {
        // Non-attachment pairs give null. An attachment pair gives a list of keys for changed
        // path, video flag or corner type; customId is not compared. The keys must match the
        // strings AttachmentViewHolder.bind checks.
        if (old is Attachment && new is Attachment) {
            val payload = mutableListOf<String>()
            addPayloadIfChanged(old.path, new.path, "key_path", payload)
            addPayloadIfChanged(old.isVideo, new.isVideo, "key_is_video", payload)
            addPayloadIfChanged(old.roundCornerType, new.roundCornerType, "key_round_corner_type", payload)
            return payload
        }
        return null
    }

}
