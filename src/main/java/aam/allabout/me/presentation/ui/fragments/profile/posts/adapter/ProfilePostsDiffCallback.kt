/*
 * Computes change payloads for profile list rows by extending PostDiffCallback. For header,
 * product block, location and status items it returns a list of string keys naming what changed,
 * and it hands every other pair of entities to the parent. Each private helper builds a new list
 * and appends keys through DiffCallback.addPayloadIfChanged, so a bind step can refresh just the
 * parts tied to those keys.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter

import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.ShowcaseDiffCallback
import all.me.app.model.geo.GeoPlace
import all.me.app.model.product.ProductsBlock
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.DiffCallback
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostDiffCallback
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileHeaderItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileLocationItem
import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileStatusItem

class ProfilePostsDiffCallback(oldData: List<Entity>, newData: List<Entity>) : PostDiffCallback(oldData, newData) {
    // Payload is the list of keys of the fields that differ between the two items
    override fun computePayload(old: Entity, new: Entity): Any? = when {
        // A branch matches only when both items are the same type, so a header compared with a
        // status item falls through to the parent.
        old is ProfileHeaderItem && new is ProfileHeaderItem -> diffUser(old.user, new.user)
        old is ProductsBlock && new is ProductsBlock -> ShowcaseDiffCallback.diffGroups(old, new)
        old is ProfileLocationItem && new is ProfileLocationItem -> diffGeoPlace(old.geoPlace, new.geoPlace)
        old is ProfileStatusItem && new is ProfileStatusItem -> diffStatus(old.status, new.status)
        else -> super.computePayload(old, new)
    }

    /**
     * The avatar, full-name and website calls also pass the isDeletedForViewer flags, so whether
     * the user is hidden for the viewer goes into the same key as the field.
     */
    private fun diffUser(old: User, new: User): List<String> = mutableListOf<String>().apply {
        DiffCallback.addPayloadIfChanged(
                old.avatarSmallUrl, new.avatarSmallUrl,
                old.isDeletedForViewer, new.isDeletedForViewer,
                "key_avatar", this
        )
        DiffCallback.addPayloadIfChanged(
                old.fullName, new.fullName,
                old.isDeletedForViewer, new.isDeletedForViewer,
                "key_full_name", this
        )
        DiffCallback.addPayloadIfChanged(old.isVerified, new.isVerified, "key_verified", this)
        DiffCallback.addPayloadIfChanged(
                old.website, new.website,
                old.isDeletedForViewer, new.isDeletedForViewer,
                "key_age", this
        )
        // Subscriptions are passed here and again under key_is_active, so a single subscriptions
        // change can put both keys in the payload.
        DiffCallback.addPayloadIfChanged(
                old.subscriptions, new.subscriptions,
                old.privacy, new.privacy,
                old.isDeletedForOwner, new.isDeletedForOwner,
                "key_action", this
        )
        DiffCallback.addPayloadIfChanged(old.isCurrentUser, new.isCurrentUser, "key_is_me", this)
        DiffCallback.addPayloadIfChanged(old.username, new.username, "key_name", this)
        DiffCallback.addPayloadIfChanged(
                old.isRemovedByAdmin, new.isRemovedByAdmin,
                old.isSpecial, new.isSpecial,
                old.subscriptions, new.subscriptions,
                "key_is_active", this
        )
    }

    /**
     * Either place may be null, and placeName is read through safe calls, so a missing place
     * passes null instead of throwing.
     */
    private fun diffGeoPlace(old: GeoPlace?, new: GeoPlace?): List<String> =
            mutableListOf<String>().apply {
                DiffCallback.addPayloadIfChanged(old, new, "key_geo_place", this)
                DiffCallback.addPayloadIfChanged(old?.placeName, new?.placeName, "key_geo_place_name", this)
            }

    /**
     * The list is built from one call, so a status payload can only ever name key_status.
     */
    private fun diffStatus(old: String, new: String): List<String> = mutableListOf<String>().apply {
        DiffCallback.addPayloadIfChanged(old, new, "key_status", this)
    }
}
