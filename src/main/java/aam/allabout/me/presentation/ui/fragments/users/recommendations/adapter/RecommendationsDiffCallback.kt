/*
 * Builds change payloads for diffing recommendation rows. computePayload checks the old and new
 * item: a Contact pair or a ContactHeaderItem pair gets a list of string keys, and any other pair
 * returns null. Each addPayloadIfChanged call gets the old value, the new value, a key and the
 * list to add to. The header keys are the same strings RecommendationsAdapter sends in its own
 * header notifications, so holders see one key set from either path.
 */
package aam.allabout.me.presentation.ui.fragments.users.recommendations.adapter

import aam.allabout.me.presentation.ui.fragments.users.recommendations.contacts.ContactHeaderItem
import all.me.app.model.contact.Contact
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class RecommendationsDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {
    override fun computePayload(old: Entity, new: Entity): Any? {
        return when {
            // Both sides must be the same kind: a Contact paired with a header falls to the else
            // branch and gets no payload.
            old is Contact && new is Contact -> contactChangePayload(old, new)
            old is ContactHeaderItem && new is ContactHeaderItem -> headerChangePayload(old, new)
            else -> null
        }
    }

    private fun headerChangePayload(old: ContactHeaderItem, new: ContactHeaderItem): List<String> {
        return ArrayList<String>().apply {
            addPayloadIfChanged(old.userCount, new.userCount, "key_user_count", this)
            addPayloadIfChanged(old.hasUsersForSubscription, new.hasUsersForSubscription, "key_has_users_for_subscription", this)
            addPayloadIfChanged(old.subscribeAllVisible, new.subscribeAllVisible, "key_subscribe_all_block", this)
        }
    }

    private fun contactChangePayload(old: Contact, new: Contact): List<String> {
        return ArrayList<String>().apply {
            // The avatar key follows the meta name, not the full name.
            addPayloadIfChanged(old.getMetaName(), new.getMetaName(), "key_avatar", this)
            addPayloadIfChanged(old.getFullName(), new.getFullName(), "key_name", this)
            // The raw name field is checked separately from getFullName and goes under its own
            // phone-name key.
            addPayloadIfChanged(old.name, new.name, "key_phone_name", this)
            addPayloadIfChanged(old.phone, new.phone, "key_contact_data", this)
            addPayloadIfChanged(old.contactMeta, new.contactMeta, "key_meta", this)
        }
    }
}
