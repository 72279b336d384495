/*
 * Declares the network place calls: nearby places around a coordinate, a text search within a
 * radius with an optional user position, and a single lookup.
 */
package all.me.app.data.repository.place

import all.me.app.db_entity.PlaceEntity
import io.reactivex.Observable

interface PlaceRemoteDataSource {

    fun getNearbyPlaces(lang: String, lat: Double, lng: Double): Observable<List<PlaceEntity>>

    fun searchPlaces(
        lang: String,
        userLat: Double?,
        userLng: Double?,
        radius: Int,
        input: String
    ): Observable<List<PlaceEntity>>

    fun getGeoPlace(lang: String, placeId: String): Observable<PlaceEntity>
}
