/*
 * Sets a marker's icon to a bitmap rendered from the app's marker drawable. If that drawable
 * cannot be loaded, it logs the fallback and uses the standard map marker instead, so every call
 * leaves the marker with an icon.
 */
package aam.allabout.me.util.map

import all.me.core.utils.getDrawable
import all.me.core.ui.extensions.toBitmap
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Applies custom map marker to [MarkerOptions.icon], or default map marker if [customMarkerDrawable] is null
 */
fun MarkerOptions.applyMeMapMarkerOrDefault() {
    val customMarkerDrawable = getDrawable(R.drawable.ic_map_marker)
    if (customMarkerDrawable != null) {
        icon(
            BitmapDescriptorFactory.fromBitmap(
                customMarkerDrawable.toBitmap()
            )
        )
    } else {
        Logger.d("MarkerOptions.applyMeMapMarkerOrDefault can't apply customMarkerDrawable, set default")
        // Hue 0 gives the standard marker in its red tint.
        icon(BitmapDescriptorFactory.defaultMarker(0f))
    }
}
