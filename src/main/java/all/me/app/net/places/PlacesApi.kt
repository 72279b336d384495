/*
 * Retrofit endpoints for place lookup, nearby places and autocomplete; each posts its parameters
 * as a map in the request body and returns the raw Response.
 */
package all.me.app.net.places

import all.me.app.db_entity.PlaceEntity
import all.me.app.net.paging.ApiResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PlacesApi {
	companion object

	@POST("geo/place")
	fun getGeoPlace(@Body body: HashMap<String, String>): Observable<Response<ApiResponse<PlaceEntity>>>

	@POST("geo/nearby")
	fun getNearbyPlaces(@Body body: HashMap<String, Any>): Observable<Response<ApiResponse<kotlin.collections.List<PlaceEntity>>>>

	/**
	 * Values are nullable so that optional coordinates can be passed as null entries.
	 */
	@POST("geo/autocomplete")
	fun searchPlaces(@Body body: HashMap<String, Any?>): Observable<Response<ApiResponse<kotlin.collections.List<PlaceEntity>>>>
}
