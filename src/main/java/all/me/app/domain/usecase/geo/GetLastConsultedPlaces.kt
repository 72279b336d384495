/*
 * Loads the places the repository returns as last consumed for the current language and turns each
 * stored record into a GeoPlace model. It takes no input, and it passes the provider's loadCount
 * and loadItems schedulers to the base use case.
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
 * Procura os últimos locais consultados.
 */
class GetLastConsultedPlaces(
    schedulerProvider: RxDataSource,
    private val repository: PlaceDataSource
) : UseCase2<List<GeoPlace>, Unit>(
    schedulerProvider.loadCount(),
    schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: Unit): Observable<List<GeoPlace>> {
        // The language is read again on every build, so a locale change takes effect on the next
        // execution.
        val locale: String = LocaleUtils2.getCurrentLanguageCode()
        // Each element is mapped on its own with toModel.
        return repository.getLastConsumedPlaces(locale)
            .map { places -> places.map { GeoPlaceMapper.toModel(it) } }
    }

}
