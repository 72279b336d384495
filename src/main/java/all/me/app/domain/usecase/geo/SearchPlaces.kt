/*
 * Searches places by text query, with an optional center point, and maps the results to GeoPlace
 * models. SearchParams carries the query and coordinates and also adds a language and radius that
 * the caller cannot set. The use case only sets the observe scheduler.
 */
package all.me.app.domain.usecase.geo

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.model.geo.GeoPlace
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

/**
 * Procura locais.
 */
open class SearchPlaces(
    schedulerProvider: RxDataSource,
    private val repository: PlaceDataSource
) : UseCase2<List<GeoPlace>, SearchPlaces.SearchParams>(
    observeScheduler = schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: SearchParams): Observable<List<GeoPlace>> {
        // Arguments go in the order lang, lat, lng, radius, query, and null coordinates are passed
        // on as they are.
        return repository.searchPlaces(
            params.lang,
            params.lat,
            params.lng,
            params.radius,
            params.query
        ).map { GeoPlaceMapper.toModels(it) }
    }

    /**
     * dtos
     */
    data class SearchParams(
        val lat: Double?,
        val lng: Double?,
        val query: String
    ) {
        /**
         * Language and radius are fixed when SearchParams is built. A SearchParams reused after a locale
         * change keeps the old language.
         */
        val lang: String = LocaleUtils2.getCurrentLanguageCode()
        /**
         * Every search sends this same radius, because no constructor parameter sets it.
         */
        val radius: Int = 5000
    }

}
