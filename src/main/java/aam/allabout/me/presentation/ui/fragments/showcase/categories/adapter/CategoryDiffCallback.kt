/*
 * Computes partial-update payloads for the category list. When both the old and new entities are
 * ShowcaseCategory, it collects change keys for the image, title and description.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.categories.adapter

import all.me.app.model.product.ShowcaseCategory
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class CategoryDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {

    override fun computePayload(old: Entity, new: Entity): Any? {
        if (old is ShowcaseCategory && new is ShowcaseCategory) {
            val payload = mutableListOf<String>()

            // These key strings must match the cases in CategoryViewHolder.bind, because that
            // method only logs any other key and redraws nothing for it.
            Companion.addPayloadIfChanged(old.imageUrl, new.imageUrl, "image_url", payload)
            Companion.addPayloadIfChanged(old.titleLocaliseKey, new.titleLocaliseKey, "product_title", payload)
            Companion.addPayloadIfChanged(old.descriptionLocaliseKey, new.descriptionLocaliseKey, "product_description", payload)

            return payload
        }
        return null
    }
}
