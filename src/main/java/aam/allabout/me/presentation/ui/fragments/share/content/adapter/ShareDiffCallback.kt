/*
 * Computes change payloads for share-list diffs. A ShareItem pair or a ShareItemTextDivider pair
 * each yields a list of string keys built with DiffCallback.addPayloadIfChanged. Holders read
 * these keys in bind to refresh only the affected parts; TextDividerHolder, for example, matches
 * "key_divider_title".
 */
package aam.allabout.me.presentation.ui.fragments.share.content.adapter

import all.me.app.model.post.share.ShareItem
import all.me.app.model.post.share.ShareItemTextDivider
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class ShareDiffCallback(oldData: List<Entity>, newData: List<Entity>) : DiffCallback<Entity>(oldData, newData) {
    override fun computePayload(oldItem: Entity, newItem: Entity): Any? {
        if (oldItem is ShareItem && newItem is ShareItem) {
            return computePostChanges(oldItem, newItem)
        }else if (oldItem is ShareItemTextDivider && newItem is ShareItemTextDivider){
            return computeDividerChanges(oldItem,newItem)
        }
        // A pair of other types, or of two different types, yields no payload.
        return null
    }

   private  fun computePostChanges(old: ShareItem, post: ShareItem): List<String> = arrayListOf<String>().apply {
       DiffCallback.addPayloadIfChanged(old.title, post.title, "key_title", this)
       // Subtitle and isUser are compared together and share the single key "key_avatar".
       DiffCallback.addPayloadIfChanged(old.subtitle, post.subtitle, old.isUser, post.isUser, "key_avatar", this)
       // The starred and checked states are both reported under one key, "key_selection".
       DiffCallback.addPayloadIfChanged(old.isStarred(), post.isStarred(), old.isChecked(), post.isChecked(), "key_selection", this)
       DiffCallback.addPayloadIfChanged(old.isVisible(), post.isVisible(), "key_online", this)
    }

    private fun computeDividerChanges(old: ShareItemTextDivider, divider: ShareItemTextDivider):List<String> = ArrayList<String>().apply {
        DiffCallback.addPayloadIfChanged(old.type, divider.type, "key_divider_title", this)
    }
}
