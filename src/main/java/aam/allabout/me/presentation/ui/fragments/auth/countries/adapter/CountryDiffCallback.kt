/*
 * Compares two country entries and returns a list of keys for the name, code and selection fields
 * that differ, so a row can redraw only those parts; other entry types get no payload.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries.adapter

import all.me.core.ad.Country
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class CountryDiffCallback(old: List<Entity>,
                          new: List<Entity>) :
        DiffCallback<Entity>(old, new) {

    override fun computePayload(old: Entity, new: Entity): Any? {
        if (old is Country && new is Country) {
            val payloads = mutableListOf<String>()

            addPayloadIfChanged(old.name, new.name, "key_name", payloads)
            addPayloadIfChanged(old.code, new.code, "key_code", payloads)
            addPayloadIfChanged(old.isSelected(), new.isSelected(), "key_selected", payloads)

            // The list is empty when name, code and selection all match.
            return payloads
        }

        return null
    }
}
