/*
 * Stores a GeoPlace through the repository, tagged with the current language, and emits true once
 * it is saved. The place is turned into an entity first, then removed and saved again.
 */
package all.me.app.domain.usecase.geo

import all.me.app.data.repository.place.PlaceDataSource
import all.me.app.db_entity.PlaceEntity
import all.me.app.domain.mapper.GeoPlaceMapper
import all.me.app.model.geo.GeoPlace
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import all.me.core.locale.LocaleUtils2
import io.reactivex.Observable

/**
 * Salva um local.
 */
class SaveGeoPlace(
    schedulerProvider: RxDataSource,
    private val repository: PlaceDataSource
) : UseCase2<Boolean, GeoPlace>(
    executionScheduler = schedulerProvider.loadCount(),
    observeScheduler = schedulerProvider.loadItems()
) {

    override fun buildUseCaseObservable(params: GeoPlace): Observable<Boolean> {
        val entity: PlaceEntity = GeoPlaceMapper.toEntity(params)
        // The language code is written onto the entity before it is deleted or saved, so both
        // calls see the same language.
        entity.lang = LocaleUtils2.getCurrentLanguageCode()
        // deletePlace runs in doOnNext before flatMap calls savePlace on the same entity. Every
        // item that savePlace emits is mapped to true.
        return Observable.just(entity)
            .doOnNext { repository.deletePlace(it) }
            .flatMap { geoPlaceEntity -> repository.savePlace(geoPlaceEntity) }
            .map { true }
    }

}
