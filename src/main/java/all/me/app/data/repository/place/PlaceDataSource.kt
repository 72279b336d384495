/*
 * Declares the place operations callers use: saving places, reading recent, nearby and searched
 * places, looking up one place by language and id (reactively or blocking), and deleting.
 */
package all.me.app.data.repository.place

import all.me.app.db_entity.PlaceEntity
import io.reactivex.Observable

interface PlaceDataSource {
    fun savePlace(placeEntity: PlaceEntity): Observable<PlaceEntity>

    fun getLastConsumedPlaces(lang: String): Observable<List<PlaceEntity>>

    fun getNearbyPlaces(lang: String, lat: Double, lng: Double): Observable<List<PlaceEntity>>

    /**
     * The user coordinates may be null, while radius and input are always required.
     */
    fun searchPlaces(
        lang: String,
        userLat: Double?,
        userLng: Double?,
        radius: Int,
        input: String
    ): Observable<List<PlaceEntity>>

    fun getGeoPlace(lang: String, placeId: String): Observable<PlaceEntity>

    /**
     * Gets place entity synchronously
     */
    fun getGeoPlaceSync(lang: String, placeId: String): PlaceEntity?

    fun deletePlace(placeEntity: PlaceEntity)
}
