/*
 * Tells Glide how to load a GeoPlace. Only places with a placeId are handled, and that id becomes
 * the cache key. The fetcher is given place.name as the URL string to open.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.glide

import all.me.app.model.geo.GeoPlace
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PlaceModelLoader : ModelLoader<GeoPlace, InputStream> {

    override fun buildLoadData(place: GeoPlace, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // The !! depends on Glide having checked handles first, which rejects a null placeId.
        return ModelLoader.LoadData(ObjectKey(place.placeId!!), PlaceDataFetcher(place.name))
    }

    override fun handles(model: GeoPlace): Boolean {
        return model.placeId != null
    }
}
