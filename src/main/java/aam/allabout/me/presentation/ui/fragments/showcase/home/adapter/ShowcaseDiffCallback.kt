/*
 * Computes partial-update payloads for the showcase screen: a showcase is compared on owner name,
 * owner avatar and rating, and a products block is compared one product at a time.
 * HomeDiffCallback reuses diffOwner, and diffGroups builds a HomeDiffCallback over the two blocks'
 * product lists.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter

import all.me.app.model.product.ProductsBlock
import all.me.app.model.product.Showcase
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

internal class ShowcaseDiffCallback(oldData: List<Entity>, newData: List<Entity>)
    : DiffCallback<Entity>(oldData, newData) {

    override fun computePayload(old: Entity, new: Entity): Any? {
        return when {
            old is Showcase && new is Showcase -> diffOwner(old, new)
            old is ProductsBlock && new is ProductsBlock -> diffGroups(old, new)
            else -> null
        }
    }

    companion object {
        fun diffOwner(old: Showcase, new: Showcase): List<String>? {
            val payload = ArrayList<String>()

            // Because of ?., a showcase with no user gives null for both owner fields, so gaining
            // or losing a user changes the compared value.
            addPayloadIfChanged(old.user?.fullName, new.user?.fullName,
                "key_owner_name", payload)
            addPayloadIfChanged(old.user?.avatarLargeUrl, new.user?.avatarLargeUrl,
                "key_owner_avatar", payload)
            addPayloadIfChanged(old.rating, new.rating,
                "key_rating_average", payload)

            return payload
        }

        fun diffGroups(old: ProductsBlock, new: ProductsBlock): List<String>? {
            val payload = ArrayList<String>()
            val diffCallback = HomeDiffCallback(old.products, new.products)

            // Gives one string per product in the new block, comparing it with the old product at
            // the same index and joining its keys with semicolons, and "" when the payload is
            // null. For example, if the first product gives null and the second gives [key_title,
            // key_image], the result is ["", "key_title;key_image"].
            new.products.forEachIndexed { index, product ->
                @Suppress("UNCHECKED_CAST")
                val productPayload = diffCallback.getChangePayload(index, index) as? List<String>
                val joinedPayload = productPayload?.joinToString(";") { it } ?: ""

                payload.add(joinedPayload)
            }

            return payload
        }
    }
}
