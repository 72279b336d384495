/*
 * Turns the difference between an old and a new Post into a payload of string keys for partial
 * list updates. The base class compares the entity lists and asks computePayload about changed
 * items. Only a Post pair gets a payload, which buildPayload assembles by running a fixed series
 * of field comparisons, each tagged with a key, into one shared list.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter

import all.me.app.model.post.Post
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

open class PostDiffCallback(oldData: List<Entity>, newData: List<Entity>) :
        DiffCallback<Entity>(oldData, newData) {

    override fun computePayload(oldItem: Entity, newItem: Entity): Any? {
        // Any pair where either side is not a Post, such as a divider or an error row, yields null
        // instead of a payload.
        return if (oldItem is Post && newItem is Post) buildPayload(oldItem, newItem) else null
    }

    companion object {

        /**
         * Lives in the companion object, so it needs no callback instance; the result is a
         * List<String>, possibly empty, typed as Any.
         */
        fun buildPayload(oldModel: Post, newModel: Post): Any {
            val list = mutableListOf<String>()

            addPayloadIfChanged(oldModel.author, newModel.author, oldModel.isLiked, newModel.isLiked, "key_author", list)
            addPayloadIfChanged(oldModel.author, newModel.author, oldModel.hasRepost(), newModel.hasRepost(), "key_status", list)
            addPayloadIfChanged(oldModel.text, newModel.text, "key_date", list)
            addPayloadIfChanged(oldModel.sourceUrl, newModel.sourceUrl, "key_text", list)
            addPayloadIfChanged(oldModel.photos, newModel.photos, "key_images", list)
            addPayloadIfChanged(oldModel.videos, newModel.videos, "key_videos", list)
            addPayloadIfChanged(oldModel.repost, newModel.repost, oldModel.title, newModel.title, oldModel.source, newModel.source, "key_ac", list)
            addPayloadIfChanged(oldModel.repostCount, newModel.repostCount, oldModel.isLiked, newModel.isLiked, "key_comments", list)
            addPayloadIfChanged(
                oldModel.likeCount, newModel.likeCount,
                oldModel.createdAt, newModel.createdAt,
                oldModel.isLiked, newModel.isLiked,
                "key_likes", list
            )

            val oldConnects = oldModel.connectCount
            val newConnects = newModel.connectCount
            val oldOrigin = oldModel.origin
            val newOrigin = newModel.origin
            // The origin values use safe calls, so a post without an origin compares null
            // updatedAt values instead of throwing.
            addPayloadIfChanged(oldConnects, newConnects, oldOrigin?.updatedAt, newOrigin?.updatedAt, "key_connects", list)
            addPayloadIfChanged(oldModel.placeName, newModel.placeName, oldModel.geoPlace, newModel.geoPlace, "key_geo", list)
            addPayloadIfChanged(oldModel.isLiked, newModel.isLiked, "key_share", list)

            return list
        }
    }
}
