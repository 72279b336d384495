/*
 * Works out which parts of a product header changed between two list snapshots, as a list of
 * string keys, so a bound holder can tell which header parts differ. computePayload builds that
 * list only when both items are Product and returns null for any other pair. Each
 * addPayloadIfChanged call pairs old and new values (one or two pairs) with a single key, and keys
 * are appended in call order.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.viewer.header

import all.me.app.model.product.Product
import all.me.app.model.utils.canComment
import all.me.app.model.utils.isLiked
import all.me.app.model.utils.isMeBanned
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class HeaderDiffCallback(oldItems: List<Entity>, newItems: List<Entity>) : DiffCallback<Entity>(oldItems, newItems) {

    /**
     * A null payload is returned whenever either item is not a Product.
     */
    override fun computePayload(oldItem: Entity, newItem: Entity): Any? =
            if (oldItem is Product && newItem is Product) {
                computeChanges(oldItem, newItem)
            } else null

    private fun computeChanges(product1: Product, product2: Product): MutableList<String> {
        val changes = mutableListOf<String>()

        addPayloadIfChanged(product1.placement.avatar?.small, product2.placement.avatar?.small, "key_avatar", changes)
        addPayloadIfChanged(product1.placement.location, product2.placement.location, product1.placement.website, product2.placement.website, "key_name", changes)
        addPayloadIfChanged(product1.author.postIds, product2.author.postIds, "key_action", changes)
        addPayloadIfChanged(product1.displayDateCreated, product2.displayDateCreated, "key_date", changes)
        addPayloadIfChanged(product1.showcase?.rating, product2.showcase?.rating, "key_rating", changes)
        addPayloadIfChanged(product1.title, product2.title, "key_title", changes)
        addPayloadIfChanged(product1.rating, product2.rating, product1.category, product2.category, "key_price", changes)
        addPayloadIfChanged(product1.categoryRes, product2.categoryRes, "key_category", changes)
        addPayloadIfChanged(product1.text, product2.text, "key_description", changes)
        addPayloadIfChanged(product1.place, product2.place, "key_geo", changes)
        // Images and videos are compared as one concatenated list, so a change in either list, or
        // in their order, falls under key_media.
        addPayloadIfChanged(product1.images + product1.videos, product2.images + product2.videos, "key_media", changes)

        // Six fields share key_state; it is added once even when several of them differ.
        if (product1.category != product2.category || product1.author != product2.author || product1.owner != product2.owner ||
                product1.isPromoted != product2.isPromoted || product1.isPublished != product2.isPublished ||
                product1.isMeBanned() != product2.isMeBanned()) {
            changes.add("key_state")
        }
        addPayloadIfChanged(product1.timestamp, product2.timestamp, "key_views", changes)
        addPayloadIfChanged(product1.total, product2.total, product1.isLiked(), product2.isLiked(), "key_like", changes)
        addPayloadIfChanged(product1.sortOrder, product2.sortOrder, product1.canComment(), product2.canComment(), "key_comment", changes)

        // The list is empty when no compared value changed.
        return changes
    }

}
