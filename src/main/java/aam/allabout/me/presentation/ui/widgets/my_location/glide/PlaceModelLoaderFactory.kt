/*
 * Supplies PlaceModelLoader instances to Glide for GeoPlace models. build ignores the
 * multi-factory and returns a new loader on each call, and teardown has nothing to release.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.glide

import all.me.app.model.geo.GeoPlace
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class PlaceModelLoaderFactory : ModelLoaderFactory<GeoPlace, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GeoPlace, InputStream> {
        return PlaceModelLoader()
    }

    override fun teardown() {
        //do nothing
    }
}
