/*
 * Works out which parts of a magazine row must be redrawn when an item changes, as string keys
 * that MagazineViewHolder.bind reads.
 */
package app.allabout.me.presentation.ui.fragments.magazines.adapter

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class MagazineDiffCallback(
  oldData: List<Entity>,
  newData: List<Entity>
) : DiffCallback<Entity>(oldData, newData) {

  /**
   * Returns null unless both items are magazines; otherwise returns a list of keys, which is empty
   * when no tracked field differs.
   */
  override fun computePayload(
    old: Entity,
    new: Entity
  ): Any? =
      if (old is Magazine && new is Magazine) {
        val payloads = arrayListOf<String>()

        val isMagazineChanged = isMagazineChanged(old, new)

        // key_cover is added at most once: on an active or status change, on a new medium cover
        // URL, or, when the new item has no cover, on a title change. For example, with both
        // covers null and a changed title, the result is key_cover, key_title and key_description.
        when {
          isMagazineChanged -> payloads.add("key_cover")
          old.cover?.medium != new.cover?.medium ||
          (new.cover == null &&
          old.title != new.title) -> payloads.add("key_cover")
        }

        if (isMagazineChanged || old.title != new.title) {
          payloads.add("key_title")
          payloads.add("key_description")
        }

        if (old.memberCount != new.memberCount) {
          payloads.add("key_category")
        }

        // A shortName change can add key_description a second time, and the holder then binds the
        // description twice.
        if (old.shortName != new.shortName) {
          payloads.add("key_description")
        }

        if (old.isPaused != new.isPaused ||
            old.isRemoved != new.isRemoved
        ) {
          payloads.add("key_follow")
        }

        payloads
      } else null

  private fun isMagazineChanged(
    currentItem: Magazine,
    nextItem: Magazine
  ): Boolean = currentItem.isActive != nextItem.isActive ||
        currentItem.status != nextItem.status
}
