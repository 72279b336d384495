/*
 * Shows a place's name, vicinity and image in a list row. bind fills the texts, sets a generic geo
 * icon and returns the clickable layout. loadImage, a separate later step, asks Glide to load an
 * image for the stored place, keeping the icon as placeholder meanwhile.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.view_holders

import aam.allabout.me.presentation.ui.widgets.my_location.applyGeoPlaceImageViewParams
import all.me.app.model.geo.GeoPlace
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class PlaceDetailsViewHolder(itemView: View) : PlaceViewHolder(itemView) {

    /**
     * Set by bind, so calling loadImage before any bind throws because the property is still
     * uninitialized.
     */
    private lateinit var place: GeoPlace

    private val placeImage: ImageView = itemView.findViewById(R.id.placeImage)
    private val placeName: TextView = itemView.findViewById(R.id.placeName)
    private val placeAddress: TextView = itemView.findViewById(R.id.placeAddress)
    private val clickableLayout: View = itemView.findViewById(R.id.clickable_layout)

    override fun bind(place: GeoPlace): View {
        this.place = place

        placeImage.apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.icon_geo)
        }

        placeName.text = place.placeName
        placeAddress.text = place.vicinity

        return clickableLayout
    }

    /**
     * Skipped when the place has no placeId, leaving the geo icon set by bind. The current
     * drawable is passed as placeholder so the row does not flash empty while loading.
     */
    override fun loadImage() {
        if (place.placeId != null) {
            Glide.with(placeImage.context)
                .load(place)
                .applyGeoPlaceImageViewParams(placeImage)
                .apply(RequestOptions().placeholder(placeImage.drawable))
                .into(placeImage)
        }
    }
}
