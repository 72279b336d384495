/*
 * View holder that ignores the place data: bind only returns its clickable_layout view, and
 * loadImage does nothing.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.view_holders

import all.me.app.model.geo.GeoPlace
import android.view.View
import app.allabout.me.R

class ClickableViewHolder(itemView: View) : PlaceViewHolder(itemView) {

    private val clickableLayout: View = itemView.findViewById(R.id.clickable_layout)

    override fun bind(place: GeoPlace): View {
        return clickableLayout
    }

    override fun loadImage() {}
}
