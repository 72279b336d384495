/*
 * Builds change payloads for the comment list diff. When both the old and new items are
 * BaseComment, it compares the small avatar URL, display date, parent author name with text, the
 * first two image thumbnails, and the author name. Each comparison is tied to one key string and
 * collected into a list. Pairs where either item is not a comment get a null payload.
 */
package aam.allabout.me.presentation.ui.fragments.comments.adapter

import all.me.app.model.comment.BaseComment
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

private const val KEY_AVATAR = "key_avatar"
private const val KEY_DATE = "key_date"
private const val KEY_TEXT = "key_text"
private const val KEY_IMAGE_1 = "key_image_1"
private const val KEY_IMAGE_2 = "key_image_2"
private const val KEY_USER_NAME = "key_user_name"

class CommentsDiffCallback(oldData: kotlin.collections.List<Entity>, newData: kotlin.collections.List<Entity>)
    : DiffCallback<Entity>(oldData, newData) {

    /**
     * Loading or empty entries fall to the null branch, so only comment pairs can produce a key
     * list.
     */
    override fun computePayload(oldItem: Entity, newItem: Entity): Any? {
        return if (oldItem is BaseComment && newItem is BaseComment) {
            collectChangedKeys(oldItem, newItem)
        } else {
            null
        }
    }

    private fun collectChangedKeys(oldComment: BaseComment, newComment: BaseComment): MutableList<String> {
        // A fresh list per call; it is returned even when no key was added.
        val mutableList: MutableList<String> = mutableListOf()
        with(DiffCallback) {
            addPayloadIfChanged(oldComment.authorAvatar?.small, newComment.authorAvatar?.small,
                    KEY_AVATAR, mutableList)
            addPayloadIfChanged(oldComment.displayDate, newComment.displayDate, KEY_DATE, mutableList)
            // This overload compares two pairs of values under the single KEY_TEXT.
            addPayloadIfChanged(oldComment.parentAuthorName, newComment.parentAuthorName,
                    oldComment.text, newComment.text, KEY_TEXT, mutableList)
            // getOrNull yields null for a missing image instead of throwing. For example, a
            // comment with one image compares index 1 as null against the other comment's URL or
            // null.
            addPayloadIfChanged(oldComment.images.getOrNull(0)?.thumbnailUrl,
                    newComment.images.getOrNull(0)?.thumbnailUrl, KEY_IMAGE_1, mutableList)
            addPayloadIfChanged(oldComment.images.getOrNull(1)?.thumbnailUrl,
                    newComment.images.getOrNull(1)?.thumbnailUrl, KEY_IMAGE_2, mutableList)
            addPayloadIfChanged(oldComment.authorName, newComment.authorName, KEY_USER_NAME, mutableList)
        }
        return mutableList
    }
}
