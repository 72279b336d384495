/*
 * Combines the local store and the network for places. A single lookup tries the local store
 * first; on any error from it, the place is fetched from the network and saved before it is
 * emitted. Nearby and search calls go straight to the network, and saving goes straight to the
 * local store. getLastConsumedPlaces turns the stored recent ids into places one lookup at a time.
 */
package all.me.app.data.repository.place

import all.me.app.db_entity.PlaceEntity
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.Callable

open class PlaceRepository(private val localDataStore: PlaceLocalDataSource, private val remoteDataStore: PlaceRemoteDataSource) : PlaceDataSource {

    companion object {
        private const val TAG = "GeoPlaceRepository"
    }

    override fun getGeoPlace(lang: String, placeId: String): Observable<PlaceEntity> {
        return localDataStore.getGeoPlace(lang, placeId)
            .doOnError { e -> Logger.e(e, "%s.localDataStore.getGeoPlace not found", TAG) }
            .onErrorResumeNext(Function<Throwable, Observable<PlaceEntity>> { remoteDataStore
                .getGeoPlace(lang, placeId).flatMap { place -> savePlace(place) }
            })
    }

    override fun savePlace(placeEntity: PlaceEntity): Observable<PlaceEntity> {
        return localDataStore.savePlace(placeEntity)
    }

    override fun getLastConsumedPlaces(lang: String): Observable<List<PlaceEntity>> {
        return Observable.fromCallable(Callable { localDataStore.getLastConsumedPlacesIds() })
            .map {
                // Each id is resolved with blockingFirst, so the subscribing thread waits for
                // every local lookup and network fallback in id order. An error from any single
                // lookup fails the whole list.
                it.map { getGeoPlace(lang, it).blockingFirst() }
            }
    }

    override fun deletePlace(placeEntity: PlaceEntity) {
        localDataStore.deletePlace(placeEntity)
    }

    override fun getNearbyPlaces(lang: String, lat: Double, lng: Double): Observable<List<PlaceEntity>> {
        return remoteDataStore.getNearbyPlaces(lang, lat, lng)
    }

    override fun searchPlaces(
        lang: String,
        userLat: Double?,
        userLng: Double?,
        radius: Int,
        input: String
    ): Observable<List<PlaceEntity>> {
        return remoteDataStore.searchPlaces(lang, userLat, userLng, radius, input)
    }

    override fun getGeoPlaceSync(lang: String, placeId: String): PlaceEntity? {
        val place = localDataStore.getGeoPlace(lang, placeId)
            // return at least an empty place when not found
            .onErrorResumeNext(object : Function<Throwable, Observable<PlaceEntity>> {
                override fun apply(t: Throwable): Observable<PlaceEntity> {
                    return Observable.just(PlaceEntity())
                }
            }).blockingFirst()
        // Any result whose placeId is null comes back as null. Unlike getGeoPlace, this path never
        // falls back to the network.
        return if (place.placeId == null) null else place
    }
}
