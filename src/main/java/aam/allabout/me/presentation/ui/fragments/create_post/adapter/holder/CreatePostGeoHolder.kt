/*
 * Shows a geo item's address. When layout changes are wired, it sends a click on the whole row as
 * code 1310 and a click on the remove button as code 1307.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostGeoItem
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.extensions.clicks
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View

class CreatePostGeoHolder(itemView: View) : BaseViewHolder<CreatePostGeoItem>(itemView) {

    /**
     * If no subject has been assigned, no click streams are set up and the row does not respond to
     * taps.
     */
    override fun onLayoutChanged() {
        layoutChanges?.let { subject ->
            itemView.clicks().map(GeoItemClickMapper).subscribe(subject)
            itemView.findViewById<SafeImageView>(ViewIds.geoRemoveButton).clicks().map(GeoRemoveClickMapper).subscribe(subject)
        }
    }

    override fun bind(data: CreatePostGeoItem, payloads: List<String>?) {
        itemView.findViewById<SafeTextView>(ViewIds.geoAddressView).text = data.address
    }
}
