/*
 * Declares the on-device place store: lookup and save by language and place id, the recent place
 * ids, and deletion.
 */
package all.me.app.data.repository.place

import all.me.app.db_entity.PlaceEntity
import io.reactivex.Observable

interface PlaceLocalDataSource {

    fun getGeoPlace(lang: String, placeId: String): Observable<PlaceEntity>

    fun savePlace(placeEntity: PlaceEntity): Observable<PlaceEntity>

    fun getLastConsumedPlacesIds(): List<String>

    fun deletePlace(placeEntity: PlaceEntity)
}
