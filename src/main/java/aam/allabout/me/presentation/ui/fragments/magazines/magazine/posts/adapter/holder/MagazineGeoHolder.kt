/*
 * Shows a magazine's location in a list row as an icon plus address text, and reports taps on
 * either view as item clicks. bind stores the magazine and redraws the location views on a full
 * bind or a KEY_LOCATION payload. The click stream set up in onLayoutChanged reads that stored
 * magazine at tap time, so it always uses the latest bind.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineLocation as LocationItem
import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.mergedClicks
import all.me.core.ui.extensions.show
import android.view.View
import kotlinx.android.synthetic.main.frame_magazine_location.view.*

class MagazineGeoHolder(itemView: View) : BaseViewHolder<LocationItem>(itemView) {

    companion object Holder {
        /**
         * Payload key that asks bind for a partial redraw of only the location views.
         */
        const val KEY_LOCATION = "key_location"
    }

    // Set by every bind; reading it before the first bind throws, because it is lateinit.
    private lateinit var magazine: Magazine

    override fun onLayoutChanged() {
        super.onLayoutChanged()

        // Without a layoutChanges sink no click stream is wired.
        val layoutChanges = layoutChanges ?: return

        // Taps on both views merge into one stream; taps are dropped while geoPlace is null, and
        // the rest emit the geoPlace with code 6.
        arrayOf<View>(
            itemView.geoIconView,
            itemView.geoAddressView
        )
            .mergedClicks()
            .filter { magazine.geoPlace != null }
            .map { ItemClick(magazine.geoPlace, 6) }
            .subscribe(layoutChanges)
    }

    override fun bind(data: LocationItem, payloads: List<String>?) {
        magazine = data.magazine

        // A null payload list means a full bind.
        if (payloads == null || payloads.contains(KEY_LOCATION)) {
            updateGeo()
        }
    }

    private fun updateGeo() {
        // Both views are hidden when isVisible is true or place is null or empty.
        if (magazine.isVisible || magazine.place.isNullOrEmpty()) {
            with(itemView) {
                geoIconView.hide()
                geoAddressView.hide()
            }
        } else {
            itemView.geoIconView.show()

            // For an unresolved place the icon stays and the address is removed; otherwise
            // placeName is shown, or empty text when geoPlace is null.
            if (magazine.hasUnresolvedPlace()) {
                itemView.geoAddressView.gone()
            } else {
                itemView.geoAddressView.show()
                itemView.geoAddressView.text = magazine.geoPlace?.placeName ?: ""
            }
        }
    }
}
