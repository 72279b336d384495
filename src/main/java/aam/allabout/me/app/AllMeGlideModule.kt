/*
 * Configures the app-wide Glide instance. It replaces the default disk cache with one of
 * 52,428,800 bytes in the app's internal cache directory. It also lets Glide load GeoPlace models
 * by turning them into InputStreams through PlaceModelLoaderFactory.
 */
package aam.allabout.me.app

import aam.allabout.me.presentation.ui.widgets.my_location.glide.PlaceModelLoaderFactory
import all.me.app.model.geo.GeoPlace
import android.content.Context
import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

class AllMeGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        var diskCacheSizeBytes = 1024 * 1024 * 50 // 50 MB
        Logger.d("AllMeGlideModule.applyOptions diskCacheSizeBytes=$diskCacheSizeBytes")
        builder.setDiskCache(com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, diskCacheSizeBytes.toLong()))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append adds this loader after any loaders already registered for the
        // GeoPlace-to-InputStream pair.
        registry.append(GeoPlace::class.java, InputStream::class.java, PlaceModelLoaderFactory())
    }

    companion object

}
