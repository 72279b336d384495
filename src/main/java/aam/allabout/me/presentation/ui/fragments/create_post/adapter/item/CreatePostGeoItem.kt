/*
 * Holds the address of a geo item, and uses that address as the entity id, for equality and for
 * hashing.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.item

import all.me.core.ad.Entity

class CreatePostGeoItem(val address: String) : Entity(address) {

    /**
     * Two geo items are equal exactly when their address strings are equal.
     */
    override fun equals(other: Any?) =
        this === other || (other is CreatePostGeoItem && address == other.address)

    override fun hashCode() = address.hashCode()

    override fun toString() = "CreatePostGeo(address=$address)"
}
