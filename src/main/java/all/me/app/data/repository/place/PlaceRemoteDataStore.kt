/*
 * Forwards each remote place call unchanged to PlacesService, with no caching or mapping;
 * getGeoPlace maps onto the service's getPlace.
 */
package all.me.app.data.repository.place

import all.me.app.db_entity.PlaceEntity
import all.me.app.net.places.PlacesService
import io.reactivex.Observable

internal class PlaceRemoteDataStore(private val mApiService: PlacesService) : PlaceRemoteDataSource {

    override fun getNearbyPlaces(lang: String, lat: Double, lng: Double): Observable<List<PlaceEntity>> {
        return mApiService.getNearbyPlaces(lang, lat, lng)
    }

    override fun searchPlaces(
        lang: String,
        userLat: Double?,
        userLng: Double?,
        radius: Int,
        input: String
    ): Observable<List<PlaceEntity>> {
        // The nullable user coordinates are passed on as given, so PlacesService decides how to
        // handle null.
        return mApiService.searchPlaces(lang, userLat, userLng, radius, input)
    }

    override fun getGeoPlace(lang: String, placeId: String): Observable<PlaceEntity> {
        return mApiService.getPlace(lang, placeId)
    }
}
