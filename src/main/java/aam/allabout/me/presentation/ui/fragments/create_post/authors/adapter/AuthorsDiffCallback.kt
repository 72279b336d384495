/*
 * Gives change payloads for the authors list so that a changed author can be rebound by field
 * rather than in full.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter

import all.me.core.ui.base.list.adapter.DiffCallback
import all.me.core.ad.Entity
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.author.CreatePostAuthor

class AuthorsDiffCallback(
    oldList: List<Entity>,
    newList: List<Entity>
) : DiffCallback<Entity>(oldList, newList) {

    /**
     * For two author items, each compared field (avatar, title, at-sign name) goes through
     * addPayloadIfChanged with its key, and the list is returned even if it stays empty. Id, type
     * and the private and closed flags are not compared here. Any other pairing returns null.
     */
    override fun computePayload(old: Entity, new: Entity): Any? {
        if (old is CreatePostAuthor && new is CreatePostAuthor) {
            val list = ArrayList<String>()
            addPayloadIfChanged(old.avatarUrl, new.avatarUrl, "key_avatar", list)
            addPayloadIfChanged(old.title, new.title, "key_title", list)
            addPayloadIfChanged(
                old.atSignName,
                new.atSignName,
                "key_at_sign_name",
                list
            )
            return list
        }
        return null
    }
}
