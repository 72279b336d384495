/*
 * Computes partial-update payloads for the reviews list. Showcase pairs are handed to
 * ShowcaseDiffCallback.diffOwner. Review pairs yield string keys that name the fields to redraw.
 * Any other pair gets null. ReviewViewHolder.bind switches on these same keys, so both sides must
 * change together.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.reviews.adapter

import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.ShowcaseDiffCallback
import all.me.app.model.product.ProductReview
import all.me.app.model.product.Showcase
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class ReviewsDiffCallback(
    oldData: List<Entity>,
    newData: List<Entity>
) : DiffCallback<Entity>(oldData, newData) {

    public override fun computePayload(oldItem: Entity, newItem: Entity): Any? {
        return when {
            oldItem is Showcase && newItem is Showcase -> {
                ShowcaseDiffCallback.diffOwner(oldItem, newItem)
            }
            oldItem is ProductReview && newItem is ProductReview -> {
                collectChangedKeys(oldItem, newItem)
            }
            else -> null
        }
    }

    /**
     * Pairs each old and new value with its key and lets addPayloadIfChanged append to the list,
     * so the holder redraws only what the keys name.
     */
    private fun collectChangedKeys(oldItem: ProductReview, newItem: ProductReview): List<String> {
        val list = mutableListOf<String>()
        addPayloadIfChanged(oldItem.avatarUrl, newItem.avatarUrl, "key_avatar", list)
        // authorRating is reported under key_gender, which the holder maps to bindStatus.
        addPayloadIfChanged(oldItem.authorRating, newItem.authorRating, "key_gender", list)
        addPayloadIfChanged(oldItem.authorFullName, newItem.authorFullName, "key_username", list)
        addPayloadIfChanged(oldItem.displayDate, newItem.displayDate, "key_date", list)
        addPayloadIfChanged(oldItem.rating, newItem.rating, "key_rating", list)
        addPayloadIfChanged(oldItem.text, newItem.text, "key_text", list)
        // Only the first four image previews are compared, one for each image view in the holder,
        // and a missing image compares as null.
        addPayloadIfChanged(oldItem.getImageUrl(0), newItem.getImageUrl(0), "key_image_1", list)
        addPayloadIfChanged(oldItem.getImageUrl(1), newItem.getImageUrl(1), "key_image_2", list)
        addPayloadIfChanged(oldItem.getImageUrl(2), newItem.getImageUrl(2), "key_image_3", list)
        addPayloadIfChanged(oldItem.getImageUrl(3), newItem.getImageUrl(3), "key_image_4", list)
        return list
    }

    private fun ProductReview.getImageUrl(index: Int): String? {
        return images.getOrNull(index)?.previewUrl
    }


}
