/*
 * Shows a profile's place name in a row and turns row taps into an ItemClick carrying the bound
 * GeoPlace. bind stores the place and, depending on payloads, refreshes visibility, text or both.
 * onLayoutChanged subscribes the row's click stream into layoutChanges.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.profile.posts.adapter.item.ProfileLocationItem
import all.me.app.model.geo.GeoPlace
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import app.allabout.me.R

class LocationViewHolder(itemView: View) : BaseViewHolder<ProfileLocationItem>(itemView) {
    companion object {
        /**
         * PAYLOAD_LOCATION refreshes only visibility and PAYLOAD_PLACE_NAME only the text. A
         * change from no place to a place therefore needs PAYLOAD_LOCATION to unhide the view.
         */
        const val PAYLOAD_LOCATION = "key_geo_place"
        const val PAYLOAD_PLACE_NAME = "key_geo_place_name"
    }

    /**
     * The last bound place, read at click time. When it is null, the row is hidden and taps are
     * dropped.
     */
    private var place: GeoPlace? = null

    override fun onLayoutChanged() {
        layoutChanges?.let { subject ->
            itemView.clicks()
                .filter { place != null }
                .map {
                    // The filter above lets only taps with a non-null place reach this map.
                    ItemClick(place!!, 6)
                }
                .subscribe(subject)
        }
    }

    override fun bind(data: ProfileLocationItem, payloads: List<String>?) {
        place = data.geoPlace
        // Without payloads everything is rebound, otherwise only the changed parts
        return if (payloads == null) {
            updateLocationVisibility()
            updateLocationText()
        } else {
            payloads.forEach {
                when (it) {
                    PAYLOAD_LOCATION -> updateLocationVisibility()
                    PAYLOAD_PLACE_NAME -> updateLocationText()
                }
            }
        }
    }

    private fun updateLocationVisibility() {
        with(itemView.findViewById<SafeTextView>(R.id.locationView)) {
            if (place == null) hide()
            else show()
        }
    }

    private fun updateLocationText() {
        with(itemView.findViewById<SafeTextView>(R.id.locationView)) {
            text = place?.placeName ?: ""
        }
    }
}
