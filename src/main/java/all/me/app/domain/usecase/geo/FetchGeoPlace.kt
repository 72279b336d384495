package all.me.app.domain.usecase.geo

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.model.geo.GeoPlace
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

/**
 * Procura um local.
 */
open class FetchGeoPlace(
    schedulerProvider: RxDataSource,
    private val repository: PlaceDataSource
) : UseCase2<GeoPlace, String>(
    executionScheduler = schedulerProvider.loadCount(),
    observeScheduler = schedulerProvider.loadItems()
) {

    /**
     * While a fetch is running, further calls return an empty observable instead of starting a
     * second request.
     */
    private var syncInProgress = false

    override fun buildUseCaseObservable(params: String): Observable<GeoPlace> {
        if (!syncInProgress) {
            // The flag is set when the observable is built, before anyone subscribes to it.
            syncInProgress = true
            val language: String = LocaleUtils2.getCurrentLanguageCode()
            return repository.getGeoPlace(language, params)
                .map { GeoPlaceMapper.toModel(it) }
                .doOnTerminate { syncInProgress = false }
        }
        // A call made during a running fetch completes at once without emitting a place.
        return Observable.empty()
    }
}
