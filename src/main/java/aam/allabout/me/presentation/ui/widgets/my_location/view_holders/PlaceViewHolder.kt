/*
 * Base list holder for places: bind fills the row from a GeoPlace and returns a view, and
 * loadImage runs separately.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.view_holders

import all.me.app.model.geo.GeoPlace
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(place: GeoPlace): View

    abstract fun loadImage()
}
