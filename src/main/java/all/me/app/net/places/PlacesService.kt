/*
 * Wraps the place endpoints, unwrapping each response with appService.handleResponse and then
 * stamping request values onto the returned entities. The setters run in doOnNext, so they change
 * the same PlaceEntity objects that subscribers receive, before those subscribers see them.
 */
package all.me.app.net.places

import all.me.app.db_entity.PlaceEntity
import all.me.app.net.api.AppService
import io.reactivex.functions.Consumer
import io.reactivex.Observable

class PlacesService(private val appService: AppService) {

	private val placesApi: PlacesApi = appService.getRetrofit(appService.baseUrl).create(PlacesApi::class.java)

	private class PlaceFieldsSetter(private val lang: String, private val placeId: String) : Consumer<PlaceEntity> {
		override fun accept(t: PlaceEntity) = setLangAndPlaceId(t)

		// Copies the requested place id over whatever the server returned, so the entity carries
		// the id the caller asked for.
		internal fun setLangAndPlaceId(entity: PlaceEntity) {
			entity.lang = lang
			entity.placeId = placeId
		}
	}

	/**
	 * Same loop as SearchLangSetter; an empty list passes through unchanged.
	 */
	private class NearbyLangSetter(private val lang: String) : Consumer<List<PlaceEntity>> {
		override fun accept(t: List<PlaceEntity>) = setLangOnAll(t)

		internal fun setLangOnAll(list: List<PlaceEntity>) {
			for (entity in list) {
				entity.lang = lang
			}
		}
	}

	private class SearchLangSetter(private val lang: String) : Consumer<List<PlaceEntity>> {
		override fun accept(t: List<PlaceEntity>) = setLangOnAll(t)

		internal fun setLangOnAll(list: List<PlaceEntity>) {
			for (entity in list) {
				entity.lang = lang
			}
		}
	}

    /**
     * The body key is "placeid", all lowercase, unlike the parameter name.
     */
    fun getPlace(lang: String, placeId: String): Observable<PlaceEntity> =
			placesApi.getGeoPlace(hashMapOf("placeid" to placeId, "lang" to lang))
						.flatMap(appService::handleResponse)
						.doOnNext(PlaceFieldsSetter(lang, placeId))

    fun getNearbyPlaces(lang: String, latitude: Double, longitude: Double): Observable<List<PlaceEntity>> =
			placesApi.getNearbyPlaces(hashMapOf("lang" to lang, "lat" to latitude, "lng" to longitude))
					.flatMap(appService::handleResponse)
					.doOnNext(NearbyLangSetter(lang))

    /**
     * latitude and longitude may be null and are then put into the map as null entries.
     */
    fun searchPlaces(lang: String, latitude: Double?, longitude: Double?, radius: Int, query: String): Observable<List<PlaceEntity>>
			= placesApi.searchPlaces(hashMapOf("lang" to lang, "lat" to latitude, "lng" to longitude, "radius" to radius, "query" to query))
						.flatMap(appService::handleResponse)
						.doOnNext(SearchLangSetter(lang))
}
