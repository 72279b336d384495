/*
 * Looks up places near a coordinate in the current language and maps the results to GeoPlace
 * models. Only the observe scheduler is given, so execution runs on whatever UseCase2 uses by
 * default.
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
 * Procura locais próximos.
 */
open class GetNearbyPlaces(
    schedulerProvider: RxDataSource,
    private val repository: PlaceDataSource
) : UseCase2<List<GeoPlace>, GetNearbyPlaces.NearbyParams>(
    observeScheduler = schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: NearbyParams): Observable<List<GeoPlace>> {
        // The language is read when the observable is built, not when the instance is created.
        val language: String = LocaleUtils2.getCurrentLanguageCode()
        // The coordinates go through unchanged, and the whole list is converted in one call to
        // toModels.
        return repository.getNearbyPlaces(language, params.lat, params.lng)
            .map { GeoPlaceMapper.toModels(it) }
    }

    /**
     * dtos
     */
    data class NearbyParams(
        val lat: Double,
        val lng: Double
    )

}
