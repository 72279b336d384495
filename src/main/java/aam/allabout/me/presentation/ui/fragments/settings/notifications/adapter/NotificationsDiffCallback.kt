/*
 * Compares notification rows while the list is diffed. For two NotificationSettings it returns a
 * list of payload keys naming the changed parts, which the view holders match to rebind only the
 * affected views.
 */
package aam.allabout.me.presentation.ui.fragments.settings.notifications.adapter

import all.me.app.model.settings.NotificationSettings
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class NotificationsDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {

    /**
     * Any other pair of entity types yields null, so no payload keys are produced.
     */
    override fun computePayload(old: Entity, new: Entity): Any? {
        if (old is NotificationSettings && new is NotificationSettings) {
            return collectChanges(old, new)
        }
        return null
    }

    private fun collectChanges(oldItem: NotificationSettings, newItem: NotificationSettings): List<String> {
        return ArrayList<String>().apply {
            DiffCallback.addPayloadIfChanged(oldItem.type, newItem.type, "key_type", this)
            // Push and email flags are checked under the single key key_status, which both setting
            // holders handle by rebinding their status view or switch.
            DiffCallback.addPayloadIfChanged(oldItem.pushEnabled, newItem.pushEnabled, oldItem.emailEnabled, newItem.emailEnabled, "key_status", this)
        }
    }
}
