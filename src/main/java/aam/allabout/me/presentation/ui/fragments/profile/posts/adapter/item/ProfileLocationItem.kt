/*
 * Holds an optional GeoPlace as a disabled entity. Two items with null places are equal and both
 * hash to 0, so a missing location still compares consistently across list updates.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item

import all.me.app.model.geo.GeoPlace
import all.me.core.ad.Entity

class ProfileLocationItem(val geoPlace: GeoPlace?) : Entity("ProfileLocation") {
    init { setEnabled(false) }
    override fun getKind() = 2

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ProfileLocationItem -> geoPlace == other.geoPlace
        else -> false
    }

    override fun toString() = "ProfileLocation(geoPlace=$geoPlace)"

    override fun hashCode() = geoPlace?.hashCode() ?: 0
}
