/*
 * Extends the post list diff so that, when an old and a new row are the same magazine row type,
 * the change payload is a list of string keys built from the magazine fields that row shows. Each
 * private helper starts an empty list, passes old/new value pairs with one key to
 * DiffCallback.addPayloadIfChanged, and returns the list. Row pairs of any other kind, or of two
 * different types, are left to PostDiffCallback.
 */
package app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineDescription as DescriptionItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineHeader as HeaderItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineLocation as LocationItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineStats as StatsItem
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineUrl as UrlItem
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostDiffCallback

import all.me.app.model.magazine.Magazine
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback

class MagazinePostsDiffCallback(oldData: List<Entity>, newData: List<Entity>) : PostDiffCallback(oldData, newData) {
    /**
     * Both items must be the same type for a branch to match, so a HeaderItem beside a StatsItem
     * goes to super.computePayload.
     */
    override fun computePayload(old: Entity, new: Entity): Any? {
        return when {
            old is HeaderItem && new is HeaderItem -> getMainChanges(old.magazine, new.magazine)
            // Both StatsItem rows must hold a non-null magazine, since the !! throws
            // NullPointerException otherwise.
            old is StatsItem && new is StatsItem -> getStatsChanges(old.magazine!!, new.magazine!!)
            old is LocationItem && new is LocationItem -> getLocationChanges(old.magazine, new.magazine)
            old is DescriptionItem && new is DescriptionItem -> getDescriptionChanges(old.magazine, new.magazine)
            old is UrlItem && new is UrlItem -> getUrlChanges(old.magazine, new.magazine)
            else -> super.computePayload(old, new)
        }
    }

    /**
     * Several calls pass two or three pairs under one key, so one key covers fields such as title,
     * subStatus and isActive together. Keys land in the list in call order.
     */
    private fun getMainChanges(magazine: Magazine, magazine1: Magazine): List<String> {
        val payload: MutableList<String> = ArrayList()
        DiffCallback.addPayloadIfChanged(
            magazine.avatar?.large, magazine1.avatar?.large,
            magazine.isActive, magazine1.isActive,
            magazine.isOpen, magazine1.isOpen,
            "key_avatar", payload
        )
        // The keys are string constants that must match what the reading side expects, and handle
        // is filed under key_address, not under a key named after the field.
        DiffCallback.addPayloadIfChanged(magazine.handle, magazine1.handle, "key_address", payload)
        DiffCallback.addPayloadIfChanged(
            magazine.title,
            magazine1.title,
            magazine.subStatus,
            magazine1.subStatus,
            magazine.isActive,
            magazine1.isActive,
            "key_title",
            payload
        )
        DiffCallback.addPayloadIfChanged(magazine.memberCount, magazine1.memberCount, "key_category", payload)
        DiffCallback.addPayloadIfChanged(magazine.isVerified, magazine1.isVerified, "key_verified", payload)
        DiffCallback.addPayloadIfChanged(
            magazine.memberCount,
            magazine1.memberCount,
            magazine.subStatus,
            magazine1.subStatus,
            "key_category",
            payload

        )
        // A change to isActive alone is passed to key_avatar, key_title, key_action and
        // key_create_item.
        DiffCallback.addPayloadIfChanged(
            magazine.subStatus, magazine1.subStatus,
            magazine.reportCount, magazine1.reportCount,
            magazine.isActive, magazine1.isActive,
            "key_action", payload
        )
        DiffCallback.addPayloadIfChanged(
            magazine.isPrivate, magazine1.isPrivate,
            magazine.isActive, magazine1.isActive,
            "key_create_item", payload
        )
        return payload
    }

    /**
     * Only counts are compared here. For example, with postCount going from 10 to 11 and the other
     * counts equal, the key_posts call is the one fed a differing pair.
     */
    private fun getStatsChanges(magazine: Magazine, magazine1: Magazine): List<String> {
        val payload: MutableList<String> = ArrayList()
        DiffCallback.addPayloadIfChanged(
            magazine.subscriberCount, magazine1.subscriberCount,
            "key_subscribers", payload
        )
        DiffCallback.addPayloadIfChanged(magazine.postCount, magazine1.postCount, "key_posts", payload)
        DiffCallback.addPayloadIfChanged(magazine.staffCount, magazine1.staffCount, "key_contacts", payload)
        return payload
    }

    /**
     * The location, description and URL helpers each make a single call with one key, so all of
     * their fields share that key.
     */
    private fun getLocationChanges(magazine: Magazine, magazine1: Magazine): List<String> {
        val payload: MutableList<String> = ArrayList()
        DiffCallback.addPayloadIfChanged(
            magazine.place, magazine1.place,
            magazine.geoPlace, magazine1.geoPlace,
            magazine.subStatus, magazine1.subStatus,
            "key_location", payload
        )
        return payload
    }

    private fun getDescriptionChanges(magazine: Magazine, magazine1: Magazine): List<String> {
        val payload: MutableList<String> = ArrayList()
        DiffCallback.addPayloadIfChanged(
            magazine.shortName, magazine1.shortName,
            magazine.subStatus, magazine1.subStatus,
            magazine.isActive, magazine1.isActive,
            "key_description", payload
        )
        return payload
    }

    private fun getUrlChanges(magazine: Magazine, magazine1: Magazine): List<String> {
        val payload: MutableList<String> = ArrayList()
        DiffCallback.addPayloadIfChanged(
            magazine.url, magazine1.url,
            magazine.subStatus, magazine1.subStatus,
            "key_url", payload
        )
        return payload
    }

}
