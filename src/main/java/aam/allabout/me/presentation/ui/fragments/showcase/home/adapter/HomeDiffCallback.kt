/*
 * Computes partial-update payloads for home list items: when the old and new items have the same
 * type, it compares chosen fields and returns a list of string keys naming the parts that should
 * be rebound. Products, magazines and sold headers are compared here, while showcases go to
 * ShowcaseDiffCallback.diffOwner. In turn, ShowcaseDiffCallback.diffGroups builds one of these
 * callbacks over the products of a block. Each diff method makes a fresh list and passes it to
 * addPayloadIfChanged, together with each key and the old and new values that key depends on.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter

import aam.allabout.me.presentation.ui.fragments.showcase.products.adapter.soldheader.SoldShowcaseHeader as SoldHeaderItem
import all.me.app.model.magazine.Magazine
import all.me.app.model.product.Product
import all.me.app.model.product.Showcase
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

internal class HomeDiffCallback(oldData: List<Entity>, newData: List<Entity>)
    : DiffCallback<Entity>(oldData, newData) {

    /**
     * Both items must have the same concrete type; a Product replaced by a Magazine at the same
     * position falls to else and gets a null payload.
     */
    override fun computePayload(old: Entity, new: Entity): Any? {
        return when {
            old is Product && new is Product -> diffProduct(old, new)
            old is Showcase && new is Showcase -> ShowcaseDiffCallback.diffOwner(old, new)
            old is Magazine && new is Magazine -> diffMagazine(old, new)
            // The header is compared only through its wrapped showcase, so only the reserved and
            // score counters and the reviews decide its keys.
            old is SoldHeaderItem && new is SoldHeaderItem ->
                diffStats(old.showcase, new.showcase)
            else -> null
        }
    }

    private fun diffMagazine(old: Magazine, new: Magazine): List<String>? {
        val payload = ArrayList<String>()
        addPayloadIfChanged(old.title, new.title, "key_magazine_title", payload)
        addPayloadIfChanged(old.avatar?.large, new.avatar?.large, "key_magazine_avatar", payload)
        addPayloadIfChanged(old.memberCount, new.memberCount, "key_magazine_category", payload)

        return payload
    }

    private fun diffStats(old: Showcase, new: Showcase): List<String>? {
        val payload = ArrayList<String>()
        addPayloadIfChanged(old.counter.reserved, new.counter.reserved, "key_sold_count", payload)
        addPayloadIfChanged(old.counter.score, new.counter.score, "key_income", payload)
        addPayloadIfChanged(old.reviews, new.reviews, "key_reviews", payload)

        return payload
    }

    companion object {

        /**
         * Kept in the companion so it can be called without a callback instance; keys fed by
         * several fields, such as key_user, receive every old and new pair in a single call.
         */
        fun diffProduct(old: Product, new: Product): List<String>? {
            val payload = ArrayList<String>()

            addPayloadIfChanged(old.title, new.title, "key_title", payload)
            addPayloadIfChanged(old.rating, new.rating, old.category, new.category,
                "key_price", payload)
            addPayloadIfChanged(old.imageUrl, new.imageUrl, "key_image", payload)
            addPayloadIfChanged(old.author, new.author, old.owner, new.owner, old.placement, new.placement,
                "key_user", payload)
            addPayloadIfChanged(old.isPublished, new.isPublished, old.owner, new.owner, "key_purchase_status", payload)
            // author is also passed under key_user above, so one author change reaches both keys.
            addPayloadIfChanged(old.author, new.author, "key_author", payload)
            addPayloadIfChanged(old.displayDateCreated, new.displayDateCreated, "key_date_created", payload)
            addPayloadIfChanged(old.sortOrder, new.sortOrder, "key_comments", payload)
            addPayloadIfChanged(old.total, new.total, old.updatedAt, new.updatedAt, "key_likes", payload)
            diffAttachments(old, new, payload)

            return payload
        }

        /**
         * Attachments are reduced to image preview URLs and small video cover URLs, so only those
         * strings, their order and their count feed key_attachments.
         */
        private fun diffAttachments(old: Product, new: Product, payload: MutableList<String>) {
            val oldImages = old.images.map { it.previewUrl }
            val newImages = new.images.map { it.previewUrl }
            val oldVideos = old.videos.map { it.cover.small }
            val newVideos = new.videos.map { it.cover.small }

            addPayloadIfChanged(oldImages, newImages, oldVideos, newVideos, "key_attachments", payload)
        }
    }

}
