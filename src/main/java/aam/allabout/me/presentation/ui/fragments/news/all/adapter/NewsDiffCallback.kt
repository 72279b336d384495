/*
 * Computes change payloads for the news list, which mixes products and posts. Pairs of the same
 * type go to the product or post diff helper, so a changed item can be rebound in part.
 */
package aam.allabout.me.presentation.ui.fragments.news.all.adapter

import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostDiffCallback
import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.HomeDiffCallback
import all.me.app.model.post.Post
import all.me.app.model.product.Product
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class NewsDiffCallback(
        oldData: List<Entity>,
        newData: List<Entity>
): DiffCallback<Entity>(oldData, newData) {
    override fun computePayload(oldItem: Entity, newItem: Entity): Any? {
        return if (oldItem is Product && newItem is Product) {
            HomeDiffCallback.diffProduct(oldItem, newItem)
        } else if (oldItem is Post && newItem is Post) {
            PostDiffCallback.buildPayload(oldItem, newItem)
        } else {
            // Only pairs where both items are Products or both are Posts get a payload. Any other
            // pair returns null, including a product replaced by a post.
            null
        }
    }
}
